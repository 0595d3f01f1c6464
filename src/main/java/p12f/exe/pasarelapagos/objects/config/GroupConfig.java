/*
 * One group's configuration entry, holding nothing but its oid.
 */
package p12f.exe.pasarelapagos.objects.config;

public class GroupConfig
{
	public String oid;
}
