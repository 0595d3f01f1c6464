/*
 * Keeps process-wide caches of configuration objects keyed by oid and lazily creates the one
 * loader that reads them. The six maps are static, so every instance and subclass sees the same
 * entries; each map stays null until its first cache call creates it. Lookups return null both for
 * an empty cache and for an unknown oid, so callers cannot tell the two apart.
 */
package p12f.exe.pasarelapagos.services.config;

import com.ejie.r01f.businessdelegate.BzdConfigException;

import java.util.HashMap;
import java.util.Map;

import p12f.exe.pasarelapagos.exceptions.ConfigLoadException;

/**
 * Caches de la configuracion de la pasarela (oid -> objeto de configuracion)
 * y acceso al nucleo que la carga (ConfigLoaderBzd).
 */
public class BaseConfigAPI
{
	protected static Map _finantialOrgConfigs = null;
	protected static Map _instanceConfigs = null;
	protected static Map _adminConfigs = null;
	protected static Map _groupConfigs = null;
	/**
	 * Keyed by admin, type and format concatenated with no separator, matching the oid the loader
	 * builds.
	 */
	protected static Map _paymentTypeConfigs = null;
	protected static Map _useConfigs = null;

	private static ConfigLoaderBzd _bzd = null;

	/**
	 * Devuelve el nucleo que carga la configuracion
	 * @throws BzdConfigException si no se puede crear (no esta su fichero de datos)
	 */
	protected static synchronized ConfigLoaderBzd getBzd() throws BzdConfigException
	{
		// Built on the first call and reused afterwards; the method is synchronized so concurrent
		// first calls create a single loader.
		if (_bzd == null)
		{
			try
			{
				_bzd = new ConfigLoaderBzdImpl();
			}
			catch (ConfigLoadException e)
			{
				// Only the message is carried over; a missing properties file surfaces here as
				// BzdConfigException.
				throw new BzdConfigException(e.getMessage());
			}
		}
		return _bzd;
	}

	protected Object getFinantialOrgConfig(String oid) { return _get(_finantialOrgConfigs, oid); }
	protected Object getInstanceConfig(String oid) { return _get(_instanceConfigs, oid); }
	protected Object getAdminConfig(String oid) { return _get(_adminConfigs, oid); }
	protected Object getGroupConfig(String oid) { return _get(_groupConfigs, oid); }
	protected Object getUseConfig(String oid) { return _get(_useConfigs, oid); }
	protected Object getPaymentTypeConfig(String adminOid, String type, String format)
	{
		// For example admin 04833001, type 501 and format 507 give the key 04833001501507.
		return _get(_paymentTypeConfigs, adminOid + type + format);
	}

	/**
	 * The result is written back because _cache creates the map when the field is still null.
	 */
	protected void cacheFinantialOrgConfig(String oid, Object config) { _finantialOrgConfigs = _cache(_finantialOrgConfigs, oid, config); }
	protected void cacheInstanceConfig(String oid, Object config) { _instanceConfigs = _cache(_instanceConfigs, oid, config); }
	protected void cacheAdminConfig(String oid, Object config) { _adminConfigs = _cache(_adminConfigs, oid, config); }
	protected void cacheGroupConfig(String oid, Object config) { _groupConfigs = _cache(_groupConfigs, oid, config); }
	protected void cachePaymentTypeConfig(String oid, Object config) { _paymentTypeConfigs = _cache(_paymentTypeConfigs, oid, config); }
	protected void cacheUseConfig(String oid, Object config) { _useConfigs = _cache(_useConfigs, oid, config); }

	private static Object _get(Map cache, String oid)
	{
		return (cache == null) ? null : cache.get(oid);
	}

	private static Map _cache(Map cache, String oid, Object config)
	{
		if (cache == null)
			cache = new HashMap();
		// A second put under the same oid replaces the earlier object.
		cache.put(oid, config);
		return cache;
	}
}
