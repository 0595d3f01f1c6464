/*
 * One finantial-organisation configuration entry, holding nothing but its oid.
 */
package p12f.exe.pasarelapagos.objects.config;

public class FinantialOrgConfig
{
	public String oid;
}
