package p12f.exe.pasarelapagos.objects;

/**
 * Periodo de pago de un pago
 */
public class PeriodoPago
{
	public String id;
	public String fechaInicio;
	public String fechaFin;
	public String identificacion;
	/**
	 * Amount in cents, zero-padded to the format's IMPORTE length: 12345 -> "0000012345".
	 */
	public long importe;
}
