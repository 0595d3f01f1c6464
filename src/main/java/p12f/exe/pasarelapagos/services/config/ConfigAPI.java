package p12f.exe.pasarelapagos.services.config;

import com.ejie.r01f.businessdelegate.BzdConfigException;
import com.ejie.r01f.log.R01FLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import p12f.exe.pasarelapagos.exceptions.ConfigLoadException;
import p12f.exe.pasarelapagos.objects.config.AdminConfig;
import p12f.exe.pasarelapagos.objects.config.FinantialOrgConfig;
import p12f.exe.pasarelapagos.objects.config.GroupConfig;
import p12f.exe.pasarelapagos.objects.config.InstanceConfig;
import p12f.exe.pasarelapagos.objects.config.PaymentTypeConfig;
import p12f.exe.pasarelapagos.objects.config.PaymentUse;
import p12f.exe.pasarelapagos.objects.config.UseConfig;

/**
 * Esta clase contiene el API para la configuracion de la pasarela<br>
 * <pre>
 * Cada configuracion se busca primero en la cache; si no esta, se pide al nucleo
 * y se guarda en la cache.
 * </pre><br>
 * 
 */
public class ConfigAPI extends BaseConfigAPI {
	
	/**
	 * These flags are static, so one full load is shared by every ConfigAPI instance. Each turns
	 * true only when its loadAll method finishes its loop, and turns false only in clearCaches.
	 */
	private static boolean _allFinantialOrgConfigLoaded = false;
	private static boolean _allInstanceConfigLoaded = false;
	private static boolean _allAdminConfigLoaded = false;
	private static boolean _allGroupConfigLoaded = false;
	private static boolean _allPaymentTypeConfigLoaded = false;
	private static boolean _allUseConfigLoaded = false;	
	
	/**
	 * Constructor
	 */
	public ConfigAPI(){		
	}
	
/*********     CONFIGURACION ENTIDAD FINANCIERA      *************/	
	
//---------------------------------------------------------------------------------------------------
/**
* Recoge la configuracion de una Entidad Financiera
* @param finantialOrgOid, Oid de la entidad financiera
* @return FinantialOrgConfig, Objeto que contiene la configuracion de la Entidad Financiera de la instancia
* @throws ConfigLoadException
*/	
	public FinantialOrgConfig loadFinantialOrgConfig (String finantialOrgOid) throws ConfigLoadException{
		
		FinantialOrgConfig _finantialOrgConfig = (FinantialOrgConfig)super.getFinantialOrgConfig(finantialOrgOid);
		
		try {
			// A null from the cache means the configuration was never loaded, so the core is
			// asked. A null from the core becomes a ConfigLoadException, so this method never
			// returns null.
			if (_finantialOrgConfig == null){
				// Cache misses are logged at info level and cache hits at fine level, so normal
				// lookups stay quiet.
				R01FLog.to("p12f.config").info ("CLIENT: " + "No se habia cargado la configuracion de la entidad financiera " + finantialOrgOid + "... se carga ahora");
				_finantialOrgConfig = getBzd().doLoadFinantialOrgConfig(finantialOrgOid);
				if (_finantialOrgConfig != null){
					super.cacheFinantialOrgConfig(finantialOrgOid, _finantialOrgConfig);
				}
				else {
					throw new ConfigLoadException ("No se han podido cargar los datos de configuracion de la entidad financiera " + finantialOrgOid);
				}
			}
			else {
				R01FLog.to("p12f.config").fine("CLIENT: " + "La configuracion de la entidad financiera de la pasarela " + finantialOrgOid + " esta en la cache... NO SE CARGA");
				return _finantialOrgConfig;
			}
		}
		catch (BzdConfigException e){
				// The stack trace goes to standard error, and the BzdConfigException then travels
				// on as the cause of a ConfigLoadException.
				e.printStackTrace();
				throw new ConfigLoadException(e);
		}			
		
		// Reached only after a fresh load that has just been cached, since cache hits return
		// inside the try.
		return _finantialOrgConfig;
		
	}	
//---------------------------------------------------------------------------------------------------
/**
* Recoge la configuracion de todas las Entidades Finacieras posibles de la instancia
* @return allFinantialOrgConfig, Mapa de objetos que contiene la configuracion de todas las Entidades Financieras de la instancia
* @throws ConfigLoadException
*/	
	public Map loadAllFinantialOrgConfig () throws ConfigLoadException{		
		
		Map allFinantialOrgConfig = new HashMap();
		
		try {
			
			// The flag is set only after every oid in the list has loaded. If any one load throws,
			// the flag stays false and the next call asks the core for the whole list again.
			// Entries already loaded are then served from the cache by loadFinantialOrgConfig.
			if (!_allFinantialOrgConfigLoaded){
				R01FLog.to("p12f.config").info("CLIENT ::: loadAllFinantialOrgConfig ::: Se llama al nucleo para cargar todas las entidades financieras");
				
				// An empty list still completes the loop, marks the load as done and returns an
				// empty map.
				List _allFinantialOrgConfig = getBzd().doLoadAllFinantialOrgConfig(); 
				
				String _finantialOrgOid = null;
				FinantialOrgConfig _finantialOrgConfig = null;
				
				for (Iterator it = _allFinantialOrgConfig.iterator();it.hasNext();){
					
					_finantialOrgOid = (String)it.next();			
					R01FLog.to("p12f.config").info("CLIENT ::: loadAllFinantialOrgConfig ::: Cargando la entidad financiera :" + _finantialOrgOid);
					_finantialOrgConfig = this.loadFinantialOrgConfig(_finantialOrgOid);
					
					// A repeated oid in the list only overwrites its entry with the same cached
					// config.
					allFinantialOrgConfig.put(_finantialOrgOid,_finantialOrgConfig);
				}
				
				_allFinantialOrgConfigLoaded = true;
				return allFinantialOrgConfig;
			}
			else{
				R01FLog.to("p12f.config").info("CLIENT ::: loadAllFinantialOrgConfig ::: Se recogen todas las entidades financieras de la cache");
				// Once the flag is set, the base class map filled by cacheFinantialOrgConfig is
				// returned as is, not the map built on the first call, so every caller gets that
				// same object.
				return _finantialOrgConfigs;
			}
			
		}
		catch (BzdConfigException bzd){
			bzd.printStackTrace();
			throw new ConfigLoadException (bzd);
		}
	}
	
	
/*********     CONFIGURACION INSTANCIA      *************/		
	
//---------------------------------------------------------------------------------------------------
/**
* Recoge la configuracion de la instancia
* @param instanceOid, Oid de la instancia
* @return InstanceConfig, Objeto que contiene la configuracion de la instancia
* @throws ConfigLoadException
*/	
	public InstanceConfig loadInstanceConfig (String instanceOid) throws ConfigLoadException{
		
		InstanceConfig _instanceConfig = (InstanceConfig)super.getInstanceConfig(instanceOid);
		
		try{			
			
			// Same lookup order as the other single loaders: cache first, then the core, and a
			// null from the core is turned into a ConfigLoadException.
			if (_instanceConfig == null){
				R01FLog.to("p12f.config").info ("CLIENT: " + "No se habia cargado la configuracion de la instancia de la pasarela " + instanceOid + "... se carga ahora");
				_instanceConfig = getBzd().doLoadInstanceConfig(instanceOid);	
				if (_instanceConfig != null) {
					super.cacheInstanceConfig(instanceOid, _instanceConfig);
				}
				else {
					throw new ConfigLoadException ("No se han podido cargar los datos de configuracion de la instancia de la pasarela " + instanceOid);
				}
			}
			else {
				R01FLog.to("p12f.config").fine("CLIENT: " + "La configuracion de la instancia de la pasarela " + instanceOid + " esta en la cache... NO SE CARGA");
				return _instanceConfig;
			}
			
		}
		catch (BzdConfigException bzd){
			bzd.printStackTrace();
			throw new ConfigLoadException(bzd);
		}
		
		return _instanceConfig;
		
	}
	
/*********     CONFIGURACION ADMINISTRACION      *************/
	
//---------------------------------------------------------------------------------------------------
/**
* Recoge la configuracion de una Administracion
* @param adminOid, Oid de la administracion 
* @return AdminConfig, Objeto que contiene la configuracion de la Administracion
* @throws ConfigLoadException
*/	
	public AdminConfig loadAdminConfig (String adminOid) throws ConfigLoadException{
		
		AdminConfig _adminConfig = (AdminConfig)super.getAdminConfig(adminOid);
		
		try {
			if (_adminConfig == null){
				R01FLog.to("p12f.config").info ("CLIENT: " + "No se habia cargado la configuracion de la administracion " + adminOid + "... se carga ahora");
				_adminConfig = getBzd().doLoadAdminConfig(adminOid);
				if (_adminConfig != null){
					super.cacheAdminConfig(adminOid, _adminConfig);
				}
				else {
					throw new ConfigLoadException ("No se han podido cargar los datos de configuracion de la administracion " + adminOid);
				}
			}
			else {
				R01FLog.to("p12f.config").fine("CLIENT: " + "La configuracion de la administracion " + adminOid + " esta en la cache... NO SE CARGA");
				return _adminConfig;
			}
		}
		catch (BzdConfigException e){
				e.printStackTrace();
				throw new ConfigLoadException(e);
		}			
		
		return _adminConfig;
		
	}	
	
	
//---------------------------------------------------------------------------------------------------
/**
 * Recoge la configuracion de todas las Administraciones de la instancia
 * @return allAdminConfig, Mapa de objetos que contiene la configuracion de todas las Administraciones de la instancia
 * @throws ConfigLoadException
 */
	public Map loadAllAdminConfig () throws ConfigLoadException{
		
		Map allAdminConfig = new HashMap();
		
		try{			
			
			if (!_allAdminConfigLoaded){
				R01FLog.to("p12f.config").info("CLIENT ::: loadAllAdminConfig ::: Se llama al nucleo para cargar todas las entidades financieras");
				
				List _allAdminConfig = getBzd().doLoadAllAdminConfig();
				
				String _adminOid = null;
				AdminConfig _adminConfig = null;
				
				for (Iterator it = _allAdminConfig.iterator();it.hasNext();){
					
					_adminOid = (String)it.next();			
					R01FLog.to("p12f.config").fine("CLIENT ::: loadAllAdminConfig ::: Cargando la administracion :" + _adminOid);
					// Goes through loadAdminConfig so each admin is cached one by one. The cached
					// map then backs the value returned once the flag is set.
					_adminConfig = this.loadAdminConfig(_adminOid);
					
					allAdminConfig.put(_adminOid,_adminConfig);
				}	
				
				_allAdminConfigLoaded = true;
				return allAdminConfig;
			}
			else{
				R01FLog.to("p12f.config").info("CLIENT ::: loadAllAdminConfig ::: Se recogen todas las administraciones de la cache");
				return _adminConfigs;
			}
		}
		catch (BzdConfigException bzd){
			bzd.printStackTrace();
			throw new ConfigLoadException (bzd);
		}
	}	

//---------------------------------------------------------------------------------------------------
/**
 * Recoge la configuracion de todas las Administraciones de un Grupo de la instancia
 * @param oidGroup, Oid del grupo de administraciones
 * @return allAdminConfig, Mapa de objetos que contiene la configuracion de todas las Administraciones de un Grupo
 * @throws ConfigLoadException
 */
	public Map loadAdminConfigsFromGroup (String oidGroup) throws ConfigLoadException{
		
		// This method has no flag. Every call asks the core for the group's admin oids, while each
		// AdminConfig still comes from the cache when present.
		Map allAdminConfig = new HashMap();
		
		try{			
			
			List _allAdminConfig = getBzd().doLoadAdminConfigsFromGroup(oidGroup);			
			String _adminOid = null;
			AdminConfig _adminConfig = null;
			
			for (Iterator it = _allAdminConfig.iterator();it.hasNext();){				
				_adminOid = (String)it.next();			
				R01FLog.to("p12f.config").fine("CLIENT ::: loadAllAdminConfig ::: Cargando la administracion :" + _adminOid + " del grupo : " + oidGroup);
				_adminConfig = this.loadAdminConfig(_adminOid);					
				allAdminConfig.put(_adminOid,_adminConfig);
			}			
			
			return allAdminConfig;			
		}
		catch (BzdConfigException bzd){
			bzd.printStackTrace();
			throw new ConfigLoadException (bzd);
		}
	}	

//	---------------------------------------------------------------------------------------------------
/**
* Recoge la configuracion de un Grupo de administraciones
* @param groupOid, Oid del grupo de administraciones
* @return GroupConfig, Objeto que contiene la configuracion del Grupo de administraciones
* @throws ConfigLoadException
*/	
	public GroupConfig loadGroupConfig (String groupOid) throws ConfigLoadException{
		
		GroupConfig _groupConfig = (GroupConfig)super.getGroupConfig(groupOid);
		
		try {
			// A group missing from the cache is fetched from the core and cached under groupOid. A
			// null result is never cached and always raises ConfigLoadException.
			if (_groupConfig == null){
				R01FLog.to("p12f.config").info ("CLIENT: " + "No se habia cargado la configuracion del grupo de administraciones " + groupOid + "... se carga ahora");
				_groupConfig = getBzd().doLoadGroupConfig(groupOid);
				if (_groupConfig != null){
					super.cacheGroupConfig(groupOid, _groupConfig);
				}
				else {
					throw new ConfigLoadException ("No se han podido cargar los datos de configuracion del grupo de administraciones " + groupOid);
				}
			}
			else {
				R01FLog.to("p12f.config").fine("CLIENT: " + "La configuracion del grupo de administraciones " + groupOid + " esta en la cache... NO SE CARGA");
				return _groupConfig;
			}
		}
		catch (BzdConfigException e){
				e.printStackTrace();
				throw new ConfigLoadException(e);
		}			
		
		return _groupConfig;
		
	}	
	
//---------------------------------------------------------------------------------------------------
/**
 * Recoge la configuracion de todos los Grupos de administraciones de la instancia
 * @return allGroupConfig, Mapa de objetos que contiene la configuracion de todos los Grupos de administraciones de la instancia
 * @throws ConfigLoadException
 */
	public Map loadAllGroupConfig () throws ConfigLoadException{
		
		Map allGroupConfig = new HashMap();
		
		try{			
			
			if (!_allGroupConfigLoaded){
				R01FLog.to("p12f.config").info("CLIENT ::: loadAllGroupConfig ::: Se llama al nucleo para cargar todos los grupos");
				
				List _allGroupConfig = getBzd().doLoadAllGroupConfig();
				
				String _groupOid = null;
				GroupConfig _groupConfig = null;
				
				for (Iterator it = _allGroupConfig.iterator();it.hasNext();){
					
					_groupOid = (String)it.next();			
					R01FLog.to("p12f.config").info("CLIENT ::: loadAllGroupConfig ::: Cargando el grupo de administraciones :" + _groupOid);
					_groupConfig = this.loadGroupConfig(_groupOid);
					
					allGroupConfig.put(_groupOid,_groupConfig);
				}	
				
				_allGroupConfigLoaded = true;
				return allGroupConfig;
			}
			else{
				R01FLog.to("p12f.config").info("CLIENT ::: loadAllGroupConfig ::: Se recogen todos los grupos de la cache");
				return _groupConfigs;
			}
		}
		catch (BzdConfigException bzd){
			bzd.printStackTrace();
			throw new ConfigLoadException (bzd);
		}
	}	
	
	
//	---------------------------------------------------------------------------------------------------
/**
* Recoge la configuracion de un TipoDePago de una administracion
* @param adminOid, Oid de la administracion
* @param type , tipo de pago
* @param format , formato de pago
* @return PaymentTypeConfig, Objeto que contiene la configuracion del TipoDePago
* @throws ConfigLoadException
*/	
	public PaymentTypeConfig loadPaymentTypeConfig(String adminOid, String type, String format) throws ConfigLoadException{
		
		PaymentTypeConfig _paymentTypeConfig = (PaymentTypeConfig)super.getPaymentTypeConfig(adminOid, type, format);
		
		try {
			if (_paymentTypeConfig == null){
				R01FLog.to("p12f.config").info ("CLIENT: " + "No se habia cargado la configuracion del tipo de pago " + adminOid + type + format + "... se carga ahora");
				_paymentTypeConfig = getBzd().doLoadPaymentTypeConfig(adminOid, type, format);			
				if (_paymentTypeConfig != null){
					// The cache key is the three parts joined with no separator: admin "A1", type
					// "T2" and format "F3" give "A1T2F3". loadAllPaymentTypeConfig builds its map
					// keys the same way, so both must change together.
					super.cachePaymentTypeConfig(adminOid + type + format, _paymentTypeConfig);
				}
				else{
					throw new ConfigLoadException ("No se han podido cargar los datos de configuracion del tipo de pago " + adminOid + type + format);
				}
			}
			else {
				R01FLog.to("p12f.config").fine("CLIENT: " + "La configuracion del tipo de pago " + adminOid + type + format + " esta en la cache... NO SE CARGA");
				return _paymentTypeConfig;
			}
		}
		catch (Exception e){
			e.printStackTrace();
			throw new ConfigLoadException(e);
		}			
		
		return _paymentTypeConfig;
		
	}	
	
//---------------------------------------------------------------------------------------------------
/**
* Recoge la configuracion de todos los tipos de pago de la instancia
* @return allPaymentTypeConfig, Mapa de objetos que contiene la configuracion de todos los tipos de pago, por oid (administracion, tipo, formato)
* @throws ConfigLoadException
*/
	public Map loadAllPaymentTypeConfig () throws ConfigLoadException{
		
		Map allPaymentTypeConfig = new HashMap();
		
		try{			
			
			// Same rule as the other loadAll methods: the flag is set only after every triple has
			// loaded, and later calls return the base class map.
			if (!_allPaymentTypeConfigLoaded){
				R01FLog.to("p12f.config").info("CLIENT ::: loadAllPaymentTypeConfig ::: Se llama al nucleo para cargar todos los grupos");
				
				List _allPaymentTypeConfig = getBzd().doLoadAllPaymentTypeConfig();
				
				List _paymentTypeOid = null;
				PaymentTypeConfig _paymentTypeConfig = null;
				
				for (Iterator it = _allPaymentTypeConfig.iterator();it.hasNext();){					
					// Each element from doLoadAllPaymentTypeConfig is itself a List holding admin
					// oid, type and format at indexes 0, 1 and 2. A list with fewer than three
					// entries makes get throw IndexOutOfBoundsException out of this method.
					_paymentTypeOid = (List)it.next();			
					String _adminOid = (String)_paymentTypeOid.get(0);
					String _type = (String)_paymentTypeOid.get(1);
					String _format = (String)_paymentTypeOid.get(2);
					
					R01FLog.to("p12f.config").info("CLIENT ::: loadAllPaymentTypeConfigFromAdmin ::: Cargando el tipo de pago :" + _paymentTypeOid);
					_paymentTypeConfig = this.loadPaymentTypeConfig(_adminOid, _type, _format);
					
					// Must match the key used for the cache in loadPaymentTypeConfig, the plain
					// concatenation of admin, type and format.
					allPaymentTypeConfig.put(_adminOid + _type + _format,_paymentTypeConfig);
				}	
				
				_allPaymentTypeConfigLoaded = true;
				return allPaymentTypeConfig;
			}
			else{
				R01FLog.to("p12f.config").info("CLIENT ::: loadAllPaymentTypeConfig ::: Se recogen todos los grupos de la cache");
				return _paymentTypeConfigs;
			}
		}
		catch (BzdConfigException bzd){
			bzd.printStackTrace();
			throw new ConfigLoadException (bzd);
		}
	}
	
	
//	---------------------------------------------------------------------------------------------------
	/**
	* Recoge la configuracion de un Uso
	* @param useOid, Oid del uso
	* @return UseConfig, Objeto que contiene la configuracion del uso
	* @throws ConfigLoadException
	*/	
		public UseConfig loadUseConfig (String useOid) throws ConfigLoadException{
			
			UseConfig _useConfig = (UseConfig)super.getUseConfig(useOid);
			
			try {
				// A use missing from the cache is fetched and cached under useOid, so later calls
				// for the same oid skip the core.
				if (_useConfig == null){
					R01FLog.to("p12f.config").info ("CLIENT: " + "No se habia cargado la configuracion del uso " + useOid + "... se carga ahora");
					_useConfig = getBzd().doLoadUseConfig(useOid);			
					if (_useConfig != null){
						super.cacheUseConfig(useOid, _useConfig);
					}
					else{
						throw new ConfigLoadException ("No se han podido cargar los datos de configuracion del uso " + useOid);
					}
				}
				else {
					R01FLog.to("p12f.config").fine("CLIENT: " + "La configuracion del uso " + useOid + " esta en la cache... NO SE CARGA");
					return _useConfig;
				}
			}
			catch (BzdConfigException e){
				e.printStackTrace();
				throw new ConfigLoadException(e);
			}			
			
			return _useConfig;
			
		}	
		
//---------------------------------------------------------------------------------------------------
/**
* Recoge la configuracion de todos los usos de la instancia
* @return allUseConfig, Mapa de objetos que contiene la configuracion de todos los usos
* @throws ConfigLoadException
*/
	public Map loadAllUseConfig () throws ConfigLoadException{
		
		Map allUseConfig = new HashMap();
		
		try{			
			
			if (!_allUseConfigLoaded){
				R01FLog.to("p12f.config").info("CLIENT ::: loadAllUseConfig ::: Se llama al nucleo para cargar todos los usos");
				
				List _allUseConfig = getBzd().doLoadAllUseConfig();
				
				String _useOid = null;
				UseConfig _useConfig = null;
				
				for (Iterator it = _allUseConfig.iterator();it.hasNext();){					
					_useOid = (String)it.next();			
					
					R01FLog.to("p12f.config").info("CLIENT ::: loadAllUseConfig ::: Cargando el uso :" + _useOid);
					_useConfig = this.loadUseConfig(_useOid);
					
					allUseConfig.put(_useOid,_useConfig);
				}	
				
				_allUseConfigLoaded = true;
				return allUseConfig;				
			}
			else{
				R01FLog.to("p12f.config").info("CLIENT ::: loadAllUseConfig ::: Se recogen todos los usos de la cache");
				return _useConfigs;
			}
		}
		catch (BzdConfigException bzd){
			bzd.printStackTrace();
			throw new ConfigLoadException (bzd);
		}
	}	
	
//	---------------------------------------------------------------------------------------------------
/**
* Borra las caches de configuracion y marca todas las cargas completas como pendientes
* @throws ConfigLoadException
*/
	public void clearCaches () throws ConfigLoadException{
		
		super._finantialOrgConfigs = null;
		super._instanceConfigs = null;
		super._adminConfigs = null;
		super._paymentTypeConfigs = null;
		super._groupConfigs = null;
		super._useConfigs = null;
		
		// Resetting the flags is what sends the next loadAll call back to the core. With a flag
		// left true, that call would return the map just set to null above.
		_allFinantialOrgConfigLoaded = false;
		_allInstanceConfigLoaded = false;
		_allAdminConfigLoaded = false;
		_allGroupConfigLoaded = false;
		_allPaymentTypeConfigLoaded = false;
		_allUseConfigLoaded = false;		
	}

//	---------------------------------------------------------------------------------------------------
/**
* Recoge las USOS en funcion de la administracion y configuracion de pago
* @param admin, Oid de la administracion
* @param tipo
* @param format
* @throws ConfigLoadException
*/
	public Map doGetUsesByPayment (String admin, String tipo, String format) throws ConfigLoadException{
		
		Map allUseConfig = new HashMap();
		
		try{			
			
				R01FLog.to("p12f.config").info("CLIENT ::: doGetUsesByPayment ::: Se llama al nucleo para buscar los usos");
				// No flag here, so the core is asked on every call. Each UseConfig still comes
				// through loadUseConfig and its cache.
				List _allUses = getBzd().doGetUsesByPayment(admin, tipo, format);				
				PaymentUse _use = null;
				UseConfig _useConfig = null;
				
				for (Iterator it = _allUses.iterator();it.hasNext();){					
					_use = (PaymentUse)it.next();			
					
					R01FLog.to("p12f.config").info("CLIENT ::: loadUseConfig ::: Cargando el uso :" + _use.use);
					_useConfig = this.loadUseConfig(_use.use);
					
					// Keyed by the oid of the loaded UseConfig rather than by _use.use. Repeated
					// uses in the list collapse into one entry.
					allUseConfig.put(_useConfig.oid,_useConfig);
				}	
				
				return allUseConfig;				
		}
		catch (BzdConfigException bzd){
			bzd.printStackTrace();
			throw new ConfigLoadException (bzd);
		}
	}

//	---------------------------------------------------------------------------------------------------
/**
* Recoge los PAGOS en funcion de la administracion y el uso
* @param admin, Oid de la administracion
* @param use, Oid del uso
* @throws ConfigLoadException
*/
	public Map doGetPaymentByAdminAndUse (String admin, String use) throws ConfigLoadException{
		
		Map payments = new HashMap();
		
		try{						
				R01FLog.to("p12f.config").info("CLIENT ::: doGetPaymentByAdminAndUse ::: Se llama al nucleo para buscar los pagos");
				List paymentUses = getBzd().doGetPaymentByAdminAndUse(admin, use);				
				PaymentUse paymentUse = null;
				PaymentTypeConfig paymentTypeConfig = null;
				
				for (Iterator it = paymentUses.iterator();it.hasNext();){					
					paymentUse = (PaymentUse)it.next();			
					
					R01FLog.to("p12f.config").info("CLIENT ::: loadPaymentTypeConfig ::: Cargando el pago: " + paymentUse.admin + "-" + paymentUse.tipo + "-" + paymentUse.format);
					paymentTypeConfig = this.loadPaymentTypeConfig(paymentUse.admin, paymentUse.tipo, paymentUse.format);					
					// Keyed by paymentTypeConfig.oid rather than by the concatenated admin, type
					// and format used in loadAllPaymentTypeConfig. A repeated payment in the list
					// keeps one entry.
					payments.put(paymentTypeConfig.oid, paymentTypeConfig);
					
				}	
				
				return payments;
				
		}
		catch (BzdConfigException bzd){
			bzd.printStackTrace();
			throw new ConfigLoadException (bzd);
		}
	}
	
}
