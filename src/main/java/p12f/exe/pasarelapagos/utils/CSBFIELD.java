package p12f.exe.pasarelapagos.utils;

/**
 * Campo de una trama CSB: identificador, longitud en digitos y valor por defecto
 */
public class CSBFIELD
{
	public String id;
	public int length;
	/**
	 * Null for fields filled from the request. Non-null only for constant fields such as ID_APP,
	 * FORMATO and DIGITO_PARIDAD.
	 */
	public String defaultValue;

	public CSBFIELD(String id, int length, String defaultValue)
	{
		this.id = id;
		this.length = length;
		this.defaultValue = defaultValue;
	}
}
