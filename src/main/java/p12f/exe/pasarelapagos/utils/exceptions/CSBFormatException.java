package p12f.exe.pasarelapagos.utils.exceptions;

/**
 * La trama CSB no sigue el formato esperado
 */
public class CSBFormatException extends Exception
{
	public CSBFormatException(String msg)
	{
		// decode507 puts "NOT MATCHES" in the message when the code length is wrong.
		super(msg);
	}
}
