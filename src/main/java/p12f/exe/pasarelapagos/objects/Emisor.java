package p12f.exe.pasarelapagos.objects;

/**
 * Emisor de un pago
 */
public class Emisor
{
	/**
	 * Four digits; the 508 code writes it as ENTIDAD_TESORERA.
	 */
	public String entidadTesorera;
}
