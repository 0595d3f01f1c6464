package p12f.exe.pasarelapagos.objects.config;

/**
 * Configuracion de un tipo de pago: oid = administracion + tipo + formato
 */
public class PaymentTypeConfig
{
	/**
	 * Joined without separator: "04833001" + "501" + "507" = "04833001501507".
	 */
	public String oid;
}
