package p12f.exe.pasarelapagos.objects;

import java.util.Map;

/**
 * Datos de un pago
 */
public class DatosPago
{
	public String formato;
	public String emisor;
	public String cpr;
	public String referencia;
	public String codigo;
	/**
	 * 1 applies the standard control-digit check, 0 skips it, 2 applies the non-standard 507 rule.
	 */
	public int validar;
	/** id del periodo ("periodoNormal", "periodoVoluntario", "periodoConRecargo") -> PeriodoPago */
	public Map periodosPago;
}
