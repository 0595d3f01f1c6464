package p12f.exe.pasarelapagos.objects.config;

/**
 * Un uso de un tipo de pago (administracion, tipo, formato)
 */
public class PaymentUse
{
	public String admin;
	public String tipo;
	public String format;
	/**
	 * Fourth dash-separated field of a "paymentUses" entry, such as "TASAS".
	 */
	public String use;
}
