/*
 * One instance's configuration entry, holding nothing but its oid.
 */
package p12f.exe.pasarelapagos.objects.config;

public class InstanceConfig
{
	public String oid;
}
