package p12f.exe.pasarelapagos.utils.exceptions;

/**
 * Error al obtener los datos de pago de una peticion de pago
 */
public class PaymentDataHelpperException extends Exception
{
	/**
	 * Thrown, for example, for a 507 emisor without suffix, or for attributes requested with no
	 * codigo.
	 */
	public PaymentDataHelpperException(String msg)
	{
		super(msg);
	}

	public PaymentDataHelpperException(Exception cause)
	{
		super(cause);
	}
}
