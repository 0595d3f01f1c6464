package p12f.exe.pasarelapagos.services.config;

import java.util.List;

import p12f.exe.pasarelapagos.exceptions.ConfigLoadException;
import p12f.exe.pasarelapagos.objects.config.AdminConfig;
import p12f.exe.pasarelapagos.objects.config.FinantialOrgConfig;
import p12f.exe.pasarelapagos.objects.config.GroupConfig;
import p12f.exe.pasarelapagos.objects.config.InstanceConfig;
import p12f.exe.pasarelapagos.objects.config.PaymentTypeConfig;
import p12f.exe.pasarelapagos.objects.config.UseConfig;

/**
 * 
 * Interfaz con los metodos para la carga de la config
 */
public interface ConfigLoaderBzd {
	
//---------------------------------------------------------------------------------------------------	
/**
* Carga una administracion
* @param adminOid, oid de la administracion
* @return AdminConfig, Objeto con la configuracion solicitda
* @throws ConfigLoadException
*/	
	public AdminConfig doLoadAdminConfig (String adminOid) throws ConfigLoadException;
	
//---------------------------------------------------------------------------------------------------	
	/**
	* Carga todas las Administraciones de la instancia
	* @return List, lista de administraciones
	* @throws ConfigLoadException
	*/	
		public List doLoadAllAdminConfig () throws ConfigLoadException;	

//---------------------------------------------------------------------------------------------------	
	/**
	* Carga todas las Administraciones de un grupo
	* @param groupOid, oid del grupo de administraciones
	* @return List, lista de administraciones
	* @throws ConfigLoadException
	*/	
		public List doLoadAdminConfigsFromGroup (String groupOid) throws ConfigLoadException;	
		
//---------------------------------------------------------------------------------------------------	
/**
* Carga un grupo de administraciones
* @param groupOid, oid del grupo de administraciones
* @return GroupConfig, Objeto con la configuracion solicitda
* @throws ConfigLoadException
*/	
	public GroupConfig doLoadGroupConfig (String groupOid) throws ConfigLoadException;

//---------------------------------------------------------------------------------------------------	
	/**
	* Carga todos los grupos de de administraciones de la instancia
	* @return List, lista de grupos de administraciones
	* @throws ConfigLoadException
	*/	
		public List doLoadAllGroupConfig () throws ConfigLoadException;	
	
//---------------------------------------------------------------------------------------------------	
	/**
	* Carga una Entidad Financiera
	* @param finantialOrgOid, oid de la Entidad Financiera
	* @return FinantialOrgConfig, Objeto con la configuracion solicitda
	* @throws ConfigLoadException
	*/	
		public FinantialOrgConfig doLoadFinantialOrgConfig (String finantialOrgOid) throws ConfigLoadException;

//---------------------------------------------------------------------------------------------------	
	/**
	* Carga todas las Entidades Financieras de la instancia
	* @return List, lista de Entidades Financieras
	* @throws ConfigLoadException
	*/	
		public List doLoadAllFinantialOrgConfig () throws ConfigLoadException;
		
//---------------------------------------------------------------------------------------------------	
/**
* Carga una instancia de la pasarela
* @param instanceOid, oid de la instancia
* @return InstanceConfig, Objeto con la configuracion solicitda
* @throws ConfigLoadException
*/	
	public InstanceConfig doLoadInstanceConfig (String instanceOid) throws ConfigLoadException;

//---------------------------------------------------------------------------------------------------	
/**
* Carga un tipo de pago
* @param adminOid, oid de la administracion a la que pertenece el tipo de pago
* @param type, tipo de pago
* @param format, formato del tipo de pago
* @return PaymentTypeConfig, Objeto con la configuracion del tipo de pago
* @throws ConfigLoadException
*/	
	public PaymentTypeConfig doLoadPaymentTypeConfig (String adminOid, String type, String format) throws ConfigLoadException;

//---------------------------------------------------------------------------------------------------	
	/**
	* Carga todos los tipos de pago de la instancia
	* @return List, lista de tipos de pago
	* @throws ConfigLoadException
	*/	
		public List doLoadAllPaymentTypeConfig () throws ConfigLoadException;

//---------------------------------------------------------------------------------------------------	
	/**
	* Borra todas las caches de la pasarela
	* @throws ConfigLoadException
	*/	
		public void clearCaches () throws ConfigLoadException;

//---------------------------------------------------------------------------------------------------	
	/**
	* Carga un uso
	* @param useOid, uso de pago
	* @return UseConfig, Objeto con la configuracion del uso
	* @throws ConfigLoadException
	*/	
		public UseConfig doLoadUseConfig (String useOid) throws ConfigLoadException;
		
//---------------------------------------------------------------------------------------------------	
		/**
		* Carga todos los usos de la instancia
		* @return List, Lista de usos
		* @throws ConfigLoadException
		*/	
			public List doLoadAllUseConfig () throws ConfigLoadException;	

//	---------------------------------------------------------------------------------------------------
/**
* Recoge los USOS de un pago
* @param admin, Oid de la administracion
* @param tipo
* @param format
* @throws ConfigLoadException
*/
		public List doGetUsesByPayment (String admin, String tipo, String format) throws ConfigLoadException;
		
//	---------------------------------------------------------------------------------------------------
/**
* Recoge todos los PAGOS en funcion de la administracion y el uso
* @param admin, Oid de la administracion
* @param use, Oid del uso
* @throws ConfigLoadException
*/
		public List doGetPaymentByAdminAndUse (String admin, String use) throws ConfigLoadException;
}
