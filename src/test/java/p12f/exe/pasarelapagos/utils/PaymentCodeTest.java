/*
 * Builds payment requests field by field, turns them into CSB codes with PaymentDataHelper, and
 * checks each result against hand-built digit strings, the decoders, the control-digit checks and
 * the payment-type attributes. The helpers peticion, periodo and peticion507 assemble a request
 * step by step and can be chained. codigo stores the built code in datosPago before anything reads
 * it, because the attribute lookup needs it there. The tests cover 507, then each Cuaderno 60
 * format, then the validation modes and failure cases.
 */
package p12f.exe.pasarelapagos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import p12f.exe.pasarelapagos.objects.DatosPago;
import p12f.exe.pasarelapagos.objects.Emisor;
import p12f.exe.pasarelapagos.objects.PeriodoPago;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;
import p12f.exe.pasarelapagos.utils.exceptions.CSBFormatException;
import p12f.exe.pasarelapagos.utils.exceptions.PaymentDataHelpperException;

/**
 * Codigos CSB: construccion, decodificacion, digitos de control y atributos,
 * sobre el codigo que construye PaymentDataHelper.getCSBCode.
 * Los digitos de control esperados estan calculados a mano.
 */
public class PaymentCodeTest
{
	/**
	 * Splits as 90, 507, 04833001, 501, 0005026673432, 123456, 0000012345 and 0, 46 digits in all;
	 * the amount 12345 is left-padded to ten digits.
	 */
	private static final String CODE_507 = "9050704833001501000502667343212345600000123450";

	/**
	 * The period map starts empty, so periods are added with periodo; validar 1 selects the
	 * standard control check.
	 */
	private static PeticionPago peticion(String formato, String emisor, String referencia)
	{
		DatosPago datosPago = new DatosPago();
		datosPago.formato = formato;
		datosPago.emisor = emisor;
		datosPago.referencia = referencia;
		datosPago.validar = 1;
		datosPago.periodosPago = new HashMap();
		PeticionPago peticionPago = new PeticionPago();
		peticionPago.datosPago = datosPago;
		return peticionPago;
	}

	/**
	 * Returns the same request so that calls can be nested.
	 */
	private static PeticionPago periodo(PeticionPago peticionPago, String id, String identificacion, long importe)
	{
		PeriodoPago periodo = new PeriodoPago();
		periodo.id = id;
		periodo.identificacion = identificacion;
		periodo.importe = importe;
		peticionPago.datosPago.periodosPago.put(id, periodo);
		return peticionPago;
	}

	private static PeticionPago peticion507(String referencia)
	{
		// The emisor is given as emisor-sufijo, the form getCSBCode splits.
		return periodo(peticion("507", "04833001-501", referencia), "periodoNormal", "123456", 12345);
	}

	/** Construye el codigo, lo guarda en datosPago.codigo y comprueba sus digitos de control */
	private static String codigo(PeticionPago peticionPago) throws Exception
	{
		peticionPago.datosPago.codigo = PaymentDataHelper.getCSBCode(peticionPago);
		assertTrue(ControlCodeHelper.compruebaCC(peticionPago.datosPago));
		return peticionPago.datosPago.codigo;
	}

	//---------------------------------------------------------------- los trabajos (507)

	@Test
	public void getCSBCodeBuildsThe507Code() throws Exception
	{
		assertEquals(CODE_507, PaymentDataHelper.getCSBCode(peticion507("0005026673432")));
		// For 507, getOID returns the same string as the code.
		assertEquals(CODE_507, PaymentDataHelper.getOID(peticion507("0005026673432")));
	}

	@Test
	public void decode507SplitsTheBuiltCode() throws Exception
	{
		Map campos = CSBHelpper.decode507(PaymentDataHelper.getCSBCode(peticion507("0005026673432")));
		assertEquals("04833001", campos.get(CSBConstants.CSB507.EMISOR));
		assertEquals("501", campos.get(CSBConstants.CSB507.SUFIJO));
		assertEquals("0005026673432", campos.get(CSBConstants.CSB507.REFERENCIA));
		assertEquals("123456", campos.get(CSBConstants.CSB507.IDENTIFICACION));
		// Decoded values keep their zero padding.
		assertEquals("0000012345", campos.get(CSBConstants.CSB507.IMPORTE));
	}

	@Test
	public void debugListsEachFieldWithItsValue() throws Exception
	{
		// debug lists FIELD:value pairs for the frame; each pair must occur, just not at the very
		// start.
		String debug = CSBHelpper.debug((CSBFIELD[])CSBConstants.CSB507.tramas.get("507"), CODE_507);
		assertTrue(debug, debug.indexOf("EMISOR:04833001") > 0);
		assertTrue(debug, debug.indexOf("IMPORTE:0000012345") > 0);
		assertTrue(debug, debug.indexOf("DIGITO_PARIDAD:0") > 0);
	}

	@Test
	public void getDigitoControlCSB507() throws Exception
	{
		// (4833001 + 501 + 50266734 + 123456 + 12345) % 97 = 66; 66/97 = 0.68..; 100 - 68 = 32
		assertEquals("32", CSBHelpper.getDigitoControlCSB507("04833001", "501", "00050266734", "123456", "12345"));
	}

	@Test
	public void compruebaCCAcceptsTheRight507DigitsOnly() throws Exception
	{
		assertTrue(ControlCodeHelper.compruebaCC(peticion507("0005026673432").datosPago));
		// Changing the last reference digit turns the pair 32 into 33, which no longer matches the
		// computed digits.
		assertFalse(ControlCodeHelper.compruebaCC(peticion507("0005026673433").datosPago));
	}

	@Test
	public void getPaymentTypeConfigAttributesReadsTheCode() throws Exception
	{
		PeticionPago peticionPago = peticion507("0005026673432");
		// The code must be stored first, because the attributes are read from datosPago.codigo.
		codigo(peticionPago);
		Map data = PaymentDataHelper.getPaymentTypeConfigAttributes(peticionPago);
		// For 507 the admin is the emisor, the type is the sufijo and the format is the code's own
		// format.
		assertEquals("04833001", data.get(PaymentDataHelper.PAYMENTTYPE_ADMIN));
		assertEquals("501", data.get(PaymentDataHelper.PAYMENTTYPE_TYPE));
		assertEquals("507", data.get(PaymentDataHelper.PAYMENTTYPE_FORMAT));
	}

	//---------------------------------------------------------------- Cuaderno 60

	@Test
	public void frame502() throws Exception
	{
		PeticionPago peticionPago = periodo(peticion("502", "048811", "000001234584"), "periodoNormal", "0012601", 12345);
		// A 502 code has no parity digit: 2+3+6+12+7+8 = 38 digits.
		assertEquals("90502" + "048811" + "000001234584" + "0012601" + "00012345", codigo(peticionPago));
		Map data = PaymentDataHelper.getPaymentTypeConfigAttributes(peticionPago);
		assertEquals("048811", data.get(PaymentDataHelper.PAYMENTTYPE_ADMIN));
		// The type is the TRIBUTO inside the identification: 001 from 0012601.
		assertEquals("001", data.get(PaymentDataHelper.PAYMENTTYPE_TYPE));
		Map identificacion = CSBHelpper.decode502("0012601", CSBConstants.CSB502.IDENTIFICACION);
		assertEquals("26", identificacion.get(CSBConstants.CSB502.EJERCICIO));
		assertEquals("01", identificacion.get(CSBConstants.CSB502.REMESA));
	}

	@Test
	public void frame508() throws Exception
	{
		PeticionPago peticionPago = periodo(peticion("508", "048811", "000006789077"), "periodoNormal", "0022601", 5000);
		((PeriodoPago)peticionPago.datosPago.periodosPago.get("periodoNormal")).fechaFin = "311226";
		// The tesorera entity comes from the request's Emisor, not from datosPago.
		peticionPago.emisor = new Emisor();
		peticionPago.emisor.entidadTesorera = "2095";
		String code = codigo(peticionPago);
		// fechaFin 311226 becomes FECHA_LIMITE, placed right after the entity 2095.
		assertEquals("90508" + "2095" + "311226" + "048811" + "000006789077" + "0022601" + "00005000", code);
		assertEquals("311226", CSBHelpper.decode508(code).get(CSBConstants.CSB508.FECHA_LIMITE));
		// Type 002 is the TRIBUTO of identification 0022601.
		assertEquals("002", PaymentDataHelper.getPaymentTypeConfigAttributes(peticionPago).get(PaymentDataHelper.PAYMENTTYPE_TYPE));
	}

	@Test
	public void frame521() throws Exception
	{
		PeticionPago peticionPago = periodo(peticion("521", "048811", "000001111145"), "periodoNormal", "1003266150", 2500);
		// A trailing parity 0 follows the amount.
		assertEquals("90521" + "048811" + "000001111145" + "1003266150" + "00002500" + "0", codigo(peticionPago));
		assertEquals("003", PaymentDataHelper.getPaymentTypeConfigAttributes(peticionPago).get(PaymentDataHelper.PAYMENTTYPE_TYPE));
		Map identificacion = CSBHelpper.decode521("1003266150", CSBConstants.CSB521.IDENTIFICACION);
		assertEquals("6150", identificacion.get(CSBConstants.CSB521.FECHA_LIMITE));
	}

	@Test
	public void frame522ChecksOnePairOfDigitsPerPeriod() throws Exception
	{
		PeticionPago peticionPago = peticion("522", "048811", "00000222226447");
		// A 522 code takes two periods; the expected code shows TRIBUTO 004 and EJERCICIO 26 taken
		// from the identifications, then each period's last four identification digits followed by
		// its amount.
		periodo(periodo(peticionPago, "periodoVoluntario", "1004266100", 10050), "periodoConRecargo", "2004266200", 12075);
		String code = codigo(peticionPago);
		assertEquals("90522" + "048811" + "00000222226447" + "004" + "26" + "6100" + "00010050" + "6200" + "00012075", code);
		Map campos = CSBHelpper.decode522(code);
		assertEquals("00012075", campos.get(CSBConstants.CSB522.IMPORTE_CON_RECARGO));
		Map data = PaymentDataHelper.getPaymentTypeConfigAttributes(peticionPago);
		assertEquals("048811", data.get(PaymentDataHelper.PAYMENTTYPE_ADMIN));
		assertEquals("004", data.get(PaymentDataHelper.PAYMENTTYPE_TYPE));

		// Changing only the final reference digit breaks one control pair, so the check fails.
		peticionPago.datosPago.referencia = "00000222226448";
		assertFalse(ControlCodeHelper.compruebaCC(peticionPago.datosPago));
	}

	@Test
	public void cuaderno60EmisorControlDigit() throws Exception
	{
		// 0*6 + 4*5 + 8*4 + 8*3 + 1*2 = 78; 78 % 11 = 1
		assertEquals("1", ControlCodeHelper.obtenerDCEmisor60("048811"));
		// 5*2 = 10 -> 0
		assertEquals("0", ControlCodeHelper.obtenerDCEmisor60("000050"));
		PeticionPago peticionPago = periodo(peticion("502", "048812", "000001234584"), "periodoNormal", "0012601", 12345);
		// The reference digits were computed for emisor 048811, so emisor 048812 fails the check.
		assertFalse(ControlCodeHelper.compruebaCC(peticionPago.datosPago));
	}

	@Test
	public void cuaderno60ZeroRemainderGives99() throws Exception
	{
		// 48811*76 + 12408*9 + (12601 + 12345 - 1)*55 = 97 * 53838
		PeticionPago peticionPago = periodo(peticion("502", "048811", "000001240899"), "periodoNormal", "0012601", 12345);
		// A zero remainder yields the pair 99, which the check then accepts.
		assertEquals("99", ControlCodeHelper.obtenerDCReferencia60(peticionPago.datosPago));
		assertTrue(ControlCodeHelper.compruebaCC(peticionPago.datosPago));
	}

	//---------------------------------------------------------------- reglas y errores

	@Test
	public void validar0SkipsTheCheckAndValidar2UsesTheNonStandard507Rule() throws Exception
	{
		DatosPago datosPago = peticion507("0005026673400").datosPago;
		datosPago.validar = 0;
		// validar 0 accepts even the wrong pair 00.
		assertTrue(ControlCodeHelper.compruebaCC(datosPago));
		// (4833001 + 501 + 50266734) % 97 = 65; 65/97 = 0.67..; 100 - 67 = 33
		datosPago.validar = 2;
		datosPago.referencia = "0005026673433";
		assertTrue(ControlCodeHelper.compruebaCC(datosPago));
		datosPago.referencia = "0005026673432";
		// Under validar 2 the standard pair 32 is rejected.
		assertFalse(ControlCodeHelper.compruebaCC(datosPago));
	}

	@Test
	public void unknownFormatHasNoCodeAndFailsTheCheck() throws Exception
	{
		PeticionPago peticionPago = periodo(peticion("503", "048811", "000001234584"), "periodoNormal", "0012601", 12345);
		// Format 503 has no frame, so no code is built and the check returns false.
		assertNull(PaymentDataHelper.getCSBCode(peticionPago));
		assertFalse(ControlCodeHelper.compruebaCC(peticionPago.datosPago));
	}

	@Test
	public void badCodesAndFieldsThrowCSBFormatException()
	{
		try
		{
			CSBHelpper.decode507(CODE_507.substring(1));
			fail("codigo de 45 digitos");
		}
		catch (CSBFormatException e)
		{
			// The message must contain NOT MATCHES, but not at position 0.
			assertTrue(e.getMessage().indexOf("NOT MATCHES") > 0);
		}
		try
		{
			// The two-argument form decodes a composed field; 507 has none, so it throws.
			CSBHelpper.decode507("04833001", CSBConstants.CSB507.EMISOR);
			fail("el 507 no tiene tramas compuestas");
		}
		catch (CSBFormatException e)
		{
		}
	}

	@Test
	public void badRequestsThrowPaymentDataHelpperException()
	{
		try
		{
			// An emisor without the -sufijo part is rejected.
			PaymentDataHelper.getCSBCode(periodo(peticion("507", "04833001", "0005026673432"), "periodoNormal", "123456", 12345));
			fail("emisor sin sufijo");
		}
		catch (PaymentDataHelpperException e)
		{
		}
		try
		{
			// The attributes are requested before any code has been stored in datosPago.
			PaymentDataHelper.getPaymentTypeConfigAttributes(peticion507("0005026673432"));
			fail("sin codigo");
		}
		catch (PaymentDataHelpperException e)
		{
		}
	}
}
