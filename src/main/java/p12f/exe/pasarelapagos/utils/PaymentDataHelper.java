/*
 * Builds CSB payment codes from a payment request and reads attributes back out of an existing
 * code. getCSBCode parses datosPago.formato and dispatches to one builder per format (502, 507,
 * 508, 521, 522). Each builder concatenates fixed prefixes from CSBConstants, issuer data, the
 * reference, period identification and a zero-padded amount. getPaymentTypeConfigAttributes goes
 * the other way: it decodes datosPago.codigo through CSBHelpper and returns the issuer, type and
 * format in a map keyed by the PAYMENTTYPE_* constants.
 */
package p12f.exe.pasarelapagos.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import p12f.exe.pasarelapagos.objects.DatosPago;
import p12f.exe.pasarelapagos.objects.PeriodoPago;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;
import p12f.exe.pasarelapagos.utils.exceptions.CSBFormatException;
import p12f.exe.pasarelapagos.utils.exceptions.PaymentDataHelpperException;

public class PaymentDataHelper 
{

	//const_key
	public static final String PAYMENTTYPE_ADMIN = "PAYMENTTYPE_ADMIN";
	public static final String PAYMENTTYPE_TYPE = "PAYMENTTYPE_TYPE";
	public static final String PAYMENTTYPE_FORMAT = "PAYMENTTYPE_FORMAT";

	public PaymentDataHelper ()
	{
	}
	

	public static String getOID (PeticionPago peticionPago) throws PaymentDataHelpperException
	{
		// Delegates to getCSBCode, so an unsupported format also yields null here.
		return getCSBCode(peticionPago);
	}
	
	public static String getCSBCode(PeticionPago peticionPago) throws PaymentDataHelpperException
	{
		// A non-numeric or null formato throws NumberFormatException, which is unchecked and is
		// not wrapped in PaymentDataHelpperException.
		int formato = Integer.parseInt(peticionPago.datosPago.formato);

		switch (formato)
		{
			case 502:
				return getCSB502Code (peticionPago);				
			case 507:
				return getCSB507Code (peticionPago);				
			case 508:
				return getCSB508Code (peticionPago);		
			case 521:
				return getCSB521Code (peticionPago);
			case 522:
				return getCSB522Code (peticionPago);
		}
		// Any format other than the five handled falls through to a null result rather than an
		// exception.
		return null;
			
	}

	public static String getCSB507Code(PeticionPago peticionPago)  throws PaymentDataHelpperException
	{	
		String csbCode = new String(CSBConstants.CSB507.ID_APP.defaultValue+CSBConstants.CSB507.csbCode);
		
		String emisorCSB = null;
		String sufijoCSB = null;
		
		try
		{
			// The issuer must look like "04833001-501": tokens are "04833001" and "501". A third
			// token is ignored. A null emisor or a null datosPago raises NullPointerException
			// inside this try and is reported with the issuer-format message. A value with no dash
			// leaves one token, so the second nextToken throws NoSuchElementException.
			StringTokenizer st = new StringTokenizer(peticionPago.datosPago.emisor,"-");
			emisorCSB = st.nextToken(); 
			sufijoCSB = st.nextToken(); 
		}	
		catch (NullPointerException nulEx)
		{	
			throw new PaymentDataHelpperException("El código del Emisor no sigue un formato correcto : cif_sin_letras - sufijo , p.e.: 04833001-501 ");
		}
		catch (NoSuchElementException nulEx)
		{	
			throw new PaymentDataHelpperException("El código del Emisor no sigue un formato correcto : cif_sin_letras - sufijo , p.e.: 04833001-501 ");

		}
		
		
		PeriodoPago periodoPago = null;
		
		if ( (peticionPago.datosPago == null) || (peticionPago.datosPago.periodosPago == null) || (peticionPago.datosPago.periodosPago.values().isEmpty()))
			throw new PaymentDataHelpperException("PeticionPago.datosPago es nulo o no tiene ningun Periodo de Pago");
		
		// "First" means whatever the map's values iterator yields first. With the HashMap used in
		// main, that is not insertion order, so only single-period requests give a predictable
		// result.
		periodoPago = (PeriodoPago)peticionPago.datosPago.periodosPago.values().iterator().next(); // Cojo el primer periodo
		
		if (periodoPago == null)
			throw new PaymentDataHelpperException("PeticionPago.datosPago.periodosPago no contiene ningún periodo de Pago");
		
			
		// Padding only adds zeros on the left. For example, if IMPORTE.length is 10, 123456789
		// becomes "0123456789". An amount with more digits than the field length is appended
		// unchanged, making the code longer.
		String importe = Long.toString(periodoPago.importe);
		
		int tamLimpio = importe.length();
		
		// Relleno con ceros a la izquierda hasta 10 posiciones
		while(tamLimpio < CSBConstants.CSB507.IMPORTE.length)
		{
			importe = new StringBuffer("0").append(importe).toString();
			tamLimpio++;
		}

		// The field order is prefix, issuer CIF, issuer suffix (dash removed), reference, period
		// identification, padded amount, then the default parity digit.
		csbCode = new StringBuffer(csbCode).append(emisorCSB).append(sufijoCSB).append(peticionPago.datosPago.referencia).append(periodoPago.identificacion).append(importe).append(CSBConstants.CSB507.DIGITO_PARIDAD.defaultValue).toString();
		
		return csbCode;
	}

	public static String getCSB502Code(PeticionPago peticionPago)  throws PaymentDataHelpperException
	{	
		String csbCode = new String(CSBConstants.CSB502.ID_APP.defaultValue+CSBConstants.CSB502.csbCode);
		
		PeriodoPago periodoPago = null;
		
		if ( (peticionPago.datosPago == null) || (peticionPago.datosPago.periodosPago == null) || (peticionPago.datosPago.periodosPago.values().isEmpty()))
			throw new PaymentDataHelpperException("PeticionPago.datosPago es nulo o no tiene ningun Periodo de Pago");
		
		periodoPago = (PeriodoPago)peticionPago.datosPago.periodosPago.values().iterator().next(); // Cojo el primer periodo
		
		if (periodoPago == null)
			throw new PaymentDataHelpperException("PeticionPago.datosPago.periodosPago no contiene ningún periodo de Pago");
		
			
		String importe = Long.toString(periodoPago.importe);
		
		int tamLimpio = importe.length();
		
		// Relleno con ceros a la izquierda hasta 8 posiciones
		while(tamLimpio < CSBConstants.CSB502.IMPORTE.length)
		{
			importe = new StringBuffer("0").append(importe).toString();
			tamLimpio++;
		}
		
		// Unlike 507, the issuer is appended verbatim, dash included if present, and no parity
		// digit is added.
		csbCode = new StringBuffer(csbCode).append(peticionPago.datosPago.emisor).append(peticionPago.datosPago.referencia).append(periodoPago.identificacion).append(importe).toString();
		
		return csbCode;
	}

	public static String getCSB508Code(PeticionPago peticionPago)  throws PaymentDataHelpperException
	{
		String csbCode = new String(CSBConstants.CSB508.ID_APP.defaultValue+CSBConstants.CSB508.csbCode);
		
		String emisorCSB = null;
		String tesoreroCSB = null;
		
		// These fields are read before the null checks below. A null datosPago or emisor object
		// therefore fails with NullPointerException, not with PaymentDataHelpperException.
		emisorCSB = peticionPago.datosPago.emisor;
		tesoreroCSB = peticionPago.emisor.entidadTesorera;

		// The due date comes specifically from the "periodoNormal" entry, while the amount and
		// identification come from the first iterated period. If that key is absent, this line
		// throws NullPointerException.
		String fechaLimiteCSB = ((PeriodoPago)peticionPago.datosPago.periodosPago.get("periodoNormal")).fechaFin;
	
		PeriodoPago periodoPago = null;
		
		if ( (peticionPago.datosPago == null) || (peticionPago.datosPago.periodosPago == null) || (peticionPago.datosPago.periodosPago.values().isEmpty()))
			throw new PaymentDataHelpperException("PeticionPago.datosPago es nulo o no tiene ningun Periodo de Pago");
		
		periodoPago = (PeriodoPago)peticionPago.datosPago.periodosPago.values().iterator().next(); // Cojo el primer periodo
		
		if (periodoPago == null)
			throw new PaymentDataHelpperException("PeticionPago.datosPago.periodosPago no contiene ningún periodo de Pago");
				
			
		String importe = Long.toString(periodoPago.importe);
		
		int tamLimpio = importe.length();
		
		// Relleno con ceros a la izquierda hasta 8 posiciones
		while(tamLimpio < CSBConstants.CSB508.IMPORTE.length)
		{
			importe = new StringBuffer("0").append(importe).toString();
			tamLimpio++;
		}

		// The field order is prefix, treasury entity, due date, issuer, reference, identification,
		// padded amount.
		csbCode = new StringBuffer(csbCode).append(tesoreroCSB).append(fechaLimiteCSB).append(emisorCSB).append(peticionPago.datosPago.referencia).append(periodoPago.identificacion).append(importe).toString();

		return csbCode;	
	}

	public static String getCSB521Code(PeticionPago peticionPago)  throws PaymentDataHelpperException
	{
		String csbCode = new String(CSBConstants.CSB521.ID_APP.defaultValue+CSBConstants.CSB521.csbCode);
		
		String emisorCSB = peticionPago.datosPago.emisor;
		
		PeriodoPago periodoPago = null;
		
		if ( (peticionPago.datosPago == null) || (peticionPago.datosPago.periodosPago == null) || (peticionPago.datosPago.periodosPago.values().isEmpty()))
			throw new PaymentDataHelpperException("PeticionPago.datosPago es nulo o no tiene ningun Periodo de Pago");
		
		periodoPago = (PeriodoPago)peticionPago.datosPago.periodosPago.values().iterator().next(); // Cojo el primer periodo
		
		if (periodoPago == null)
			throw new PaymentDataHelpperException("PeticionPago.datosPago.periodosPago no contiene ningún periodo de Pago");
		

			
		String importe = Long.toString(periodoPago.importe);
		
		int tamLimpio = importe.length();
		
		// Relleno con ceros a la izquierda hasta 8 posiciones
		while(tamLimpio < CSBConstants.CSB521.IMPORTE.length)
		{
			importe = new StringBuffer("0").append(importe).toString();
			tamLimpio++;
		}

		// The layout matches 502 except for the trailing default parity digit.
		csbCode = new StringBuffer(csbCode).append(emisorCSB).append(peticionPago.datosPago.referencia).append(periodoPago.identificacion).append(importe).append(CSBConstants.CSB521.DIGITO_PARIDAD.defaultValue).toString();
		
		return csbCode;
	}

	public static String getCSB522Code(PeticionPago peticionPago)  throws PaymentDataHelpperException // Generación del código CSB a partir de la Petición de Pago 
	{																												 // le Pasamos una peticionPago y nos devuelve el Codigo CSB 

		// Código base que contiene el CSB 522											
		String csbCode = new String(CSBConstants.CSB522.ID_APP.defaultValue+CSBConstants.CSB522.csbCode);				 
				
		String emisorCSB = peticionPago.datosPago.emisor;

		// Both periods must exist under exactly these keys. Neither lookup is null-checked, so a
		// missing period throws NullPointerException when its amount is read.
		PeriodoPago periodoPagoVoluntario = (PeriodoPago)peticionPago.datosPago.periodosPago.get("periodoVoluntario");
		PeriodoPago periodoPagoConRecargo = (PeriodoPago)peticionPago.datosPago.periodosPago.get("periodoConRecargo");
		
		String importeVoluntario = Long.toString(periodoPagoVoluntario.importe);
		
		int tamLimpio = importeVoluntario.length();
		
		// Relleno con ceros a la izquierda hasta 8 posiciones
		while(tamLimpio < CSBConstants.CSB522.IMPORTE_SIN_RECARGO.length)
		{
			importeVoluntario = new StringBuffer("0").append(importeVoluntario).toString();
			tamLimpio++;
		}
		
		String importeRecargo = Long.toString(periodoPagoConRecargo.importe);
		
		tamLimpio = importeRecargo.length();
		
		// The surcharged amount is padded independently to its own field length, which may differ
		// from the voluntary one.
		while(tamLimpio < CSBConstants.CSB522.IMPORTE_CON_RECARGO.length)
		{
			importeRecargo = new StringBuffer("0").append(importeRecargo).toString();
			tamLimpio++;
		}

		String identificacionVoluntario = periodoPagoVoluntario.identificacion;
		String identificacionConRecargo = periodoPagoConRecargo.identificacion;
		// The identification must have at least 10 characters or substring throws
		// StringIndexOutOfBoundsException. For "0123456789", tributo is "123", ejercicio is "45"
		// and fechaVol is "6789". Character 0 is never used.
		String tributo = identificacionVoluntario.substring(1,4);
		String ejercicio = identificacionVoluntario.substring(4,6);
		String fechaVol = identificacionVoluntario.substring(6,10); 
		// Only the date slice of the surcharge identification is used; its tributo and ejercicio
		// positions are ignored.
		String fechaRec = identificacionConRecargo.substring(6,10);

		// The field order is prefix, issuer, reference, tributo, ejercicio, voluntary date,
		// voluntary amount, surcharge date, surcharge amount.
		csbCode = new StringBuffer(csbCode).append(emisorCSB).append(peticionPago.datosPago.referencia).append(tributo).append(ejercicio).append(fechaVol).append(importeVoluntario).append(fechaRec).append(importeRecargo).toString();
		
		
		return csbCode;
	}

	public static void main (String [] args) throws PaymentDataHelpperException
	{
		// Builds a sample 507-format request whose emisor matches the CIF-dash-suffix pattern that
		// getCSB507Code splits on.
		DatosPago datosPeticionPago = new DatosPago (); 
		
		datosPeticionPago.formato = "507";
		datosPeticionPago.emisor = "04833001-501";
		datosPeticionPago.cpr = "900507";
		datosPeticionPago.validar = 0;
		datosPeticionPago.referencia = "0005026673427";
		datosPeticionPago.periodosPago = new HashMap ();
		PeriodoPago periodoPago = new PeriodoPago ();
		periodoPago.id = "Periodo de Pago Actual";
		periodoPago.fechaFin = "010505";
		periodoPago.fechaInicio = "010605";
		// With a single period stored, the "first period" lookup in the builders is deterministic.
		periodoPago.importe = 123456789;
		periodoPago.identificacion = "123456";
		datosPeticionPago.periodosPago.put(periodoPago.id,periodoPago);

		
		PeticionPago peticionPago = new PeticionPago ();
		 peticionPago.datosPago = datosPeticionPago;
	}

	public static Map getPaymentTypeConfigAttributes(PeticionPago peticionPago) throws PaymentDataHelpperException
	{
		// A fresh map is returned on each call; nothing is cached between requests.
		Map data = new HashMap();	
	
		// Reads an already-built code from datosPago.codigo, not one generated by getCSBCode.
		String csbCode = peticionPago.datosPago.codigo; 
	
		String cifEmisor = null;
		String tipo = null;
		String identificacion = null;

		try
		{
			// This exception is not a CSBFormatException, so it passes through the catch below
			// unwrapped.
			if (csbCode == null) throw new PaymentDataHelpperException("El codigo CSB es nulo (peticionPago.datosPago.codigo ");

			int formato = 0;
			
			formato = Integer.parseInt(peticionPago.datosPago.formato);
			
			switch (formato)
			{
				case 502: //502
					// For 502, 508 and 521, the full code is decoded to extract the identification
					// field. That field is then decoded again on its own to pull out the tributo,
					// which becomes the type. The full code is decoded once per extracted field.
					cifEmisor = (String) CSBHelpper.decode502(csbCode).get(CSBConstants.CSB502.EMISOR);
					identificacion = (String) CSBHelpper.decode502(csbCode).get(CSBConstants.CSB502.IDENTIFICACION);
					tipo = (String) CSBHelpper.decode502(identificacion,CSBConstants.CSB502.IDENTIFICACION).get(CSBConstants.CSB502.TRIBUTO);
					break;
				case 507:
					cifEmisor = (String) CSBHelpper.decode507(csbCode).get(CSBConstants.CSB507.EMISOR);
					// For 507, the type is the issuer suffix rather than a tributo.
					tipo = (String) CSBHelpper.decode507(csbCode).get(CSBConstants.CSB507.SUFIJO);
					break;
				case 508: // 508
					cifEmisor = (String) CSBHelpper.decode508(csbCode).get(CSBConstants.CSB508.EMISOR);
					identificacion = (String) CSBHelpper.decode508(csbCode).get(CSBConstants.CSB508.IDENTIFICACION);
					tipo = (String) CSBHelpper.decode508(identificacion,CSBConstants.CSB508.IDENTIFICACION).get(CSBConstants.CSB508.TRIBUTO);
					break;
				case 521:
					cifEmisor = (String) CSBHelpper.decode521(csbCode).get(CSBConstants.CSB521.EMISOR);
					identificacion = (String) CSBHelpper.decode521(csbCode).get(CSBConstants.CSB521.IDENTIFICACION);
					tipo = (String) CSBHelpper.decode521(identificacion,CSBConstants.CSB521.IDENTIFICACION).get(CSBConstants.CSB521.TRIBUTO); 
					break;	
				case 522: //522
					// The 522 layout carries the tributo directly, so a single-level decode is
					// enough. This branch fills the map and returns early with the same three
					// entries.
					cifEmisor = (String) CSBHelpper.decode522(csbCode).get(CSBConstants.CSB522.EMISOR);
					identificacion = (String) CSBHelpper.decode522(csbCode).get(CSBConstants.CSB522.IDENTIFICACION_SIN_RECARGO);
					tipo = (String) CSBHelpper.decode522(csbCode).get(CSBConstants.CSB522.TRIBUTO);
					
					data.put(PAYMENTTYPE_ADMIN,cifEmisor);
					data.put(PAYMENTTYPE_TYPE,tipo);
					data.put(PAYMENTTYPE_FORMAT,peticionPago.datosPago.formato);
				
					return data;
			}
			
			
			// Reached for 502, 507, 508, 521 and for unrecognised formats. An unrecognised format
			// stores null admin and type alongside the raw format string.
			data.put(PAYMENTTYPE_ADMIN,cifEmisor);
			data.put(PAYMENTTYPE_TYPE,tipo);
			data.put(PAYMENTTYPE_FORMAT,peticionPago.datosPago.formato);
		}
		catch (CSBFormatException e)
		{
			// Decoding failures are wrapped so callers only need to handle
			// PaymentDataHelpperException. A non-numeric formato still escapes as
			// NumberFormatException.
			throw new PaymentDataHelpperException(e);
		}
		
	return data;
	}
	
}
