/*
 * One administration's configuration entry, holding nothing but its oid.
 */
package p12f.exe.pasarelapagos.objects.config;

public class AdminConfig
{
	public String oid;
}
