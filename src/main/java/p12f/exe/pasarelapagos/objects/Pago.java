/*
 * Payment holder pairing the payment data with its issuer; requests extend it.
 */
package p12f.exe.pasarelapagos.objects;

/**
 * Pago
 */
public class Pago
{
	public DatosPago datosPago;
	public Emisor emisor;
}
