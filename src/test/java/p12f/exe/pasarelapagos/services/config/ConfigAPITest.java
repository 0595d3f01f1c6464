/*
 * Exercises ConfigAPI end to end against the properties file on the test classpath: single and
 * bulk loads, group membership, use lookups, unknown oids and caching. The caches are static and
 * shared by every instance, so each test starts from clearCaches and earlier tests cannot leave
 * entries behind. Bulk results are compared as key sets built by the set helper, so order does not
 * matter.
 */
package p12f.exe.pasarelapagos.services.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import p12f.exe.pasarelapagos.exceptions.ConfigLoadException;
import p12f.exe.pasarelapagos.objects.config.AdminConfig;

/**
 * ConfigAPI sobre la configuracion que se distribuye (p12f.config.properties)
 */
public class ConfigAPITest
{
	private ConfigAPI configAPI = new ConfigAPI();

	@Before
	public void clearCaches() throws Exception
	{
		configAPI.clearCaches();
	}

	private static HashSet set(Object[] oids)
	{
		return new HashSet(Arrays.asList(oids));
	}

	@Test
	public void loadsOneItemOfEachKind() throws Exception
	{
		assertEquals("2095", configAPI.loadFinantialOrgConfig("2095").oid);
		assertEquals("P12F", configAPI.loadInstanceConfig("P12F").oid);
		assertEquals("04833001", configAPI.loadAdminConfig("04833001").oid);
		assertEquals("EJGV", configAPI.loadGroupConfig("EJGV").oid);
		// The oid joins admin, type and format without separators.
		assertEquals("04833001501507", configAPI.loadPaymentTypeConfig("04833001", "501", "507").oid);
		assertEquals("TASAS", configAPI.loadUseConfig("TASAS").oid);
	}

	@Test
	public void loadsAllItemsOfEachKind() throws Exception
	{
		// Bulk loads return maps keyed by oid.
		assertEquals(set(new Object[] {"2095", "3035"}), configAPI.loadAllFinantialOrgConfig().keySet());
		assertEquals(set(new Object[] {"04833001", "048811"}), configAPI.loadAllAdminConfig().keySet());
		assertEquals(set(new Object[] {"EJGV"}), configAPI.loadAllGroupConfig().keySet());
		assertEquals(set(new Object[] {"TASAS", "MULTAS"}), configAPI.loadAllUseConfig().keySet());
		assertEquals(set(new Object[] {"04833001501507", "048811001502"}), configAPI.loadAllPaymentTypeConfig().keySet());
		// la segunda vez se recogen de la cache, con las mismas claves
		assertEquals(set(new Object[] {"04833001", "048811"}), configAPI.loadAllAdminConfig().keySet());
		assertEquals(set(new Object[] {"04833001501507", "048811001502"}), configAPI.loadAllPaymentTypeConfig().keySet());
	}

	@Test
	public void loadsTheAdminsOfAGroup() throws Exception
	{
		// Resolves the group's member list into a map of admins keyed by oid.
		assertEquals(set(new Object[] {"04833001", "048811"}), configAPI.loadAdminConfigsFromGroup("EJGV").keySet());
	}

	@Test
	public void findsTheUsesOfAPaymentTypeAndThePaymentTypesOfAnAdminAndUse() throws Exception
	{
		// Keys are use oids; one admin, type and format triple can carry several uses.
		assertEquals(set(new Object[] {"TASAS", "MULTAS"}), configAPI.doGetUsesByPayment("04833001", "501", "507").keySet());
		assertEquals(set(new Object[] {"TASAS"}), configAPI.doGetUsesByPayment("048811", "001", "502").keySet());
		// Reverse lookup whose keys are the payment-type oids of that admin that have the given
		// use.
		assertEquals(set(new Object[] {"048811001502"}), configAPI.doGetPaymentByAdminAndUse("048811", "TASAS").keySet());
		// An admin with no matching use yields an empty map, not an exception.
		assertTrue(configAPI.doGetPaymentByAdminAndUse("048811", "MULTAS").isEmpty());
	}

	@Test
	public void anUnknownOidEndsInConfigLoadException() throws Exception
	{
		try
		{
			// An unknown oid raises ConfigLoadException rather than returning null.
			configAPI.loadAdminConfig("99999999");
			fail("administracion desconocida");
		}
		catch (ConfigLoadException e)
		{
		}
		try
		{
			// The admin and format both exist, but not together with type 502, so the triple is
			// rejected.
			configAPI.loadPaymentTypeConfig("04833001", "502", "507");
			fail("tipo de pago desconocido");
		}
		catch (ConfigLoadException e)
		{
		}
	}

	@Test
	public void theCacheAnswersTheSameObjectUntilClearCaches() throws Exception
	{
		AdminConfig admin = configAPI.loadAdminConfig("04833001");
		assertSame(admin, configAPI.loadAdminConfig("04833001"));
		// A new ConfigAPI returns the very same object, which shows the cache is shared between
		// instances.
		assertSame(admin, new ConfigAPI().loadAllAdminConfig().get("04833001"));
		configAPI.clearCaches();
		// After clearing, the next load builds a new object.
		assertNotSame(admin, configAPI.loadAdminConfig("04833001"));
	}
}
