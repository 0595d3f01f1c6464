/*
 * Ejemplo: una peticion de pago 507, su codigo CSB, sus digitos de control,
 * sus atributos y su tipo de pago con sus usos, cargados con ConfigAPI.
 * Tras "mvn package":  java -cp target/classes example/Ejemplo.java
 */
import java.util.HashMap;
import java.util.Map;

import p12f.exe.pasarelapagos.objects.DatosPago;
import p12f.exe.pasarelapagos.objects.PeriodoPago;
import p12f.exe.pasarelapagos.objects.config.PaymentTypeConfig;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;
import p12f.exe.pasarelapagos.services.config.ConfigAPI;
import p12f.exe.pasarelapagos.utils.CSBHelpper;
import p12f.exe.pasarelapagos.utils.ControlCodeHelper;
import p12f.exe.pasarelapagos.utils.PaymentDataHelper;

public class Ejemplo
{
	/**
	 * Builds a 507 request and derives its code, then checks that code. It reads the payment-type
	 * attributes back out of the code and looks them up in the configuration, whose properties
	 * file must be on the classpath.
	 */
	public static void main(String[] args) throws Exception
	{
		String emisor = "04833001";
		String sufijo = "501";
		String identificacion = "123456";
		long importe = 12345; // centimos
		String referencia = "00050266734";
		// Appends the two control digits, 32 for these values, turning the 11-digit reference into
		// the 13 digits the 507 frame expects.
		referencia += CSBHelpper.getDigitoControlCSB507(emisor, sufijo, referencia, identificacion, Long.toString(importe));

		PeriodoPago periodo = new PeriodoPago();
		periodo.id = "periodoNormal";
		periodo.identificacion = identificacion;
		periodo.importe = importe;

		DatosPago datosPago = new DatosPago();
		datosPago.formato = "507";
		// getCSBCode splits this emisor-sufijo form; without the hyphen it throws
		// PaymentDataHelpperException.
		datosPago.emisor = emisor + "-" + sufijo;
		datosPago.referencia = referencia;
		// 1 selects the standard 507 control check, the one that includes identificacion and
		// importe.
		datosPago.validar = 1;
		datosPago.periodosPago = new HashMap();
		datosPago.periodosPago.put(periodo.id, periodo);

		PeticionPago peticionPago = new PeticionPago();
		peticionPago.datosPago = datosPago;

		// Must be stored before getPaymentTypeConfigAttributes runs, because that method reads the
		// code from datosPago.
		datosPago.codigo = PaymentDataHelper.getCSBCode(peticionPago);
		System.out.println("Codigo CSB: " + datosPago.codigo);
		System.out.println("Digitos de control correctos: " + ControlCodeHelper.compruebaCC(datosPago));

		Map atributos = PaymentDataHelper.getPaymentTypeConfigAttributes(peticionPago);
		System.out.println("Atributos: " + atributos);

		// For this request the three values are 04833001, 501 and 507.
		String admin = (String)atributos.get(PaymentDataHelper.PAYMENTTYPE_ADMIN);
		String tipo = (String)atributos.get(PaymentDataHelper.PAYMENTTYPE_TYPE);
		String formato = (String)atributos.get(PaymentDataHelper.PAYMENTTYPE_FORMAT);
		ConfigAPI configAPI = new ConfigAPI();
		// Builds oid 04833001501507; an admin, type and format triple that is not configured
		// raises ConfigLoadException instead.
		PaymentTypeConfig tipoPago = configAPI.loadPaymentTypeConfig(admin, tipo, formato);
		System.out.println("Tipo de pago: " + tipoPago.oid);
		System.out.println("Usos: " + configAPI.doGetUsesByPayment(admin, tipo, formato).keySet());
	}
}
