/*
 * One payment use's configuration entry, such as TASAS, holding only its oid.
 */
package p12f.exe.pasarelapagos.objects.config;

public class UseConfig
{
	public String oid;
}
