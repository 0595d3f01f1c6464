/*
 * Answers every configuration query from comma-separated oid lists in a properties resource on the
 * classpath, loaded once and kept until clearCaches. Each single load checks that the oid appears
 * in its list and returns a fresh object carrying just that oid, or null when it is absent; the
 * bulk methods return the raw lists. Payment types are listed as admin-type-format and payment
 * uses as admin-type-format-use, both split on hyphens when read.
 */
package p12f.exe.pasarelapagos.services.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import p12f.exe.pasarelapagos.exceptions.ConfigLoadException;
import p12f.exe.pasarelapagos.objects.config.AdminConfig;
import p12f.exe.pasarelapagos.objects.config.FinantialOrgConfig;
import p12f.exe.pasarelapagos.objects.config.GroupConfig;
import p12f.exe.pasarelapagos.objects.config.InstanceConfig;
import p12f.exe.pasarelapagos.objects.config.PaymentTypeConfig;
import p12f.exe.pasarelapagos.objects.config.PaymentUse;
import p12f.exe.pasarelapagos.objects.config.UseConfig;

/**
 * Nucleo de carga de la configuracion: la lee del fichero CONFIG_FILE del classpath
 * (java.util.Properties; listas de oids separados por comas, ver README).
 */
public class ConfigLoaderBzdImpl implements ConfigLoaderBzd
{
	/**
	 * Resolved through this class's class loader, so the file must sit at the root of the
	 * classpath.
	 */
	public static final String CONFIG_FILE = "p12f.config.properties";

	private Properties _props = null;

	/**
	 * Reads the file eagerly, so a missing resource fails construction rather than the first
	 * query.
	 */
	public ConfigLoaderBzdImpl() throws ConfigLoadException
	{
		_getProps();
	}

	public FinantialOrgConfig doLoadFinantialOrgConfig(String finantialOrgOid) throws ConfigLoadException
	{
		// Membership is an exact match against trimmed tokens; a key absent from the file yields
		// an empty list and therefore null.
		if (!_getList("finantialOrgs").contains(finantialOrgOid)) return null;
		FinantialOrgConfig config = new FinantialOrgConfig();
		config.oid = finantialOrgOid;
		return config;
	}

	public List doLoadAllFinantialOrgConfig() throws ConfigLoadException
	{
		return _getList("finantialOrgs");
	}

	public InstanceConfig doLoadInstanceConfig(String instanceOid) throws ConfigLoadException
	{
		if (!_getList("instances").contains(instanceOid)) return null;
		InstanceConfig config = new InstanceConfig();
		config.oid = instanceOid;
		return config;
	}

	public AdminConfig doLoadAdminConfig(String adminOid) throws ConfigLoadException
	{
		if (!_getList("admins").contains(adminOid)) return null;
		AdminConfig config = new AdminConfig();
		config.oid = adminOid;
		return config;
	}

	public List doLoadAllAdminConfig() throws ConfigLoadException
	{
		return _getList("admins");
	}

	public List doLoadAdminConfigsFromGroup(String groupOid) throws ConfigLoadException
	{
		// Members are kept under a per-group key, such as group.EJGV.admins; an unknown group
		// gives an empty list, not an error.
		return _getList("group." + groupOid + ".admins");
	}

	public GroupConfig doLoadGroupConfig(String groupOid) throws ConfigLoadException
	{
		if (!_getList("groups").contains(groupOid)) return null;
		GroupConfig config = new GroupConfig();
		config.oid = groupOid;
		return config;
	}

	public List doLoadAllGroupConfig() throws ConfigLoadException
	{
		return _getList("groups");
	}

	public PaymentTypeConfig doLoadPaymentTypeConfig(String adminOid, String type, String format) throws ConfigLoadException
	{
		// Listed with hyphens but returned without them: 04833001-501-507 in the file gives oid
		// 04833001501507.
		if (!_getList("paymentTypes").contains(adminOid + "-" + type + "-" + format)) return null;
		PaymentTypeConfig config = new PaymentTypeConfig();
		config.oid = adminOid + type + format;
		return config;
	}

	/** Cada tipo de pago como la lista (administracion, tipo, formato) */
	public List doLoadAllPaymentTypeConfig() throws ConfigLoadException
	{
		List paymentTypes = new ArrayList();
		for (Iterator it = _getList("paymentTypes").iterator(); it.hasNext();)
			paymentTypes.add(Arrays.asList(((String)it.next()).split("-")));
		return paymentTypes;
	}

	public UseConfig doLoadUseConfig(String useOid) throws ConfigLoadException
	{
		if (!_getList("uses").contains(useOid)) return null;
		UseConfig config = new UseConfig();
		config.oid = useOid;
		return config;
	}

	public List doLoadAllUseConfig() throws ConfigLoadException
	{
		return _getList("uses");
	}

	public List doGetUsesByPayment(String admin, String tipo, String format) throws ConfigLoadException
	{
		// The admin, type and format are fixed and the use is left open.
		return _getPaymentUses(admin, tipo, format, null);
	}

	public List doGetPaymentByAdminAndUse(String admin, String use) throws ConfigLoadException
	{
		// The type and format are left open, so every payment type of this admin that has the use
		// matches.
		return _getPaymentUses(admin, null, null, use);
	}

	/** Olvida lo leido: la siguiente carga vuelve a leer el fichero */
	public void clearCaches() throws ConfigLoadException
	{
		// Only the properties are dropped; the next _getList reloads the file on demand.
		_props = null;
	}

	//-----------------------------------------------------------
	// Metodos privados
	//-----------------------------------------------------------

	/** Los PaymentUse (administracion-tipo-formato-uso) que coinciden con los valores no nulos */
	private List _getPaymentUses(String admin, String tipo, String format, String use) throws ConfigLoadException
	{
		List paymentUses = new ArrayList();
		for (Iterator it = _getList("paymentUses").iterator(); it.hasNext();)
		{
			// Each entry needs at least four hyphen-separated parts, or the indexing below throws
			// ArrayIndexOutOfBoundsException; any parts beyond the fourth are ignored.
			String[] campos = ((String)it.next()).split("-");
			PaymentUse paymentUse = new PaymentUse();
			paymentUse.admin = campos[0];
			paymentUse.tipo = campos[1];
			paymentUse.format = campos[2];
			paymentUse.use = campos[3];
			// The admin is always compared, so a null admin matches nothing; every other null
			// argument acts as a wildcard.
			if (paymentUse.admin.equals(admin) && (tipo == null || paymentUse.tipo.equals(tipo))
					&& (format == null || paymentUse.format.equals(format)) && (use == null || paymentUse.use.equals(use)))
				paymentUses.add(paymentUse);
		}
		return paymentUses;
	}

	private List _getList(String key) throws ConfigLoadException
	{
		List list = new ArrayList();
		// A missing key reads as an empty string, and StringTokenizer skips empty tokens, so a,,b
		// gives two entries.
		StringTokenizer st = new StringTokenizer(_getProps().getProperty(key, ""), ",");
		while (st.hasMoreTokens())
			list.add(st.nextToken().trim());
		return list;
	}

	private synchronized Properties _getProps() throws ConfigLoadException
	{
		if (_props == null)
		{
			InputStream in = ConfigLoaderBzdImpl.class.getClassLoader().getResourceAsStream(CONFIG_FILE);
			if (in == null)
				throw new ConfigLoadException("No se encuentra el fichero de configuracion " + CONFIG_FILE);
			try
			{
				Properties props = new Properties();
				props.load(in);
				in.close();
				// Assigned only after a successful load, so a failed read leaves _props null and
				// the next call tries again.
				_props = props;
			}
			catch (IOException e)
			{
				// Keeps the IOException as the cause.
				throw new ConfigLoadException(e);
			}
		}
		return _props;
	}
}
