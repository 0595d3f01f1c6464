package p12f.exe.pasarelapagos.exceptions;

/**
 * Error al cargar la configuracion de la pasarela
 */
public class ConfigLoadException extends Exception
{
	public ConfigLoadException(String msg)
	{
		super(msg);
	}

	/**
	 * Keeps the IOException from reading the properties file as its cause.
	 */
	public ConfigLoadException(Throwable cause)
	{
		super(cause);
	}
}
