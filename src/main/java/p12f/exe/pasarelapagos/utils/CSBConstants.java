/*
 * Describes, for each CSB format, the ordered fixed-width digit fields that make up a payment
 * code, for the builders and decoders to walk. Each nested class holds its fields and a tramas
 * map: the format code maps to the full frame, and a composed field's id maps to the sub-fields it
 * splits into. Lengths in a full frame add up to the code length, and those in a sub-frame add up
 * to the composed field's length. Non-null defaults are constant digits such as 90, the format
 * code and a trailing 0.
 */
package p12f.exe.pasarelapagos.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Tramas de los codigos CSB de cada formato.
 * En tramas: csbCode -> trama completa (CSBFIELD[]); id de un campo compuesto -> su trama.
 */
public class CSBConstants
{
	/** Cuaderno 57 (46 digitos) */
	public static class CSB507
	{
		public static final String csbCode = "507";
		/**
		 * Decoded maps are keyed by these CSBFIELD objects; CSBFIELD does not override equals, so
		 * lookups must use the very same constants, as the tests do.
		 */
		public static final CSBFIELD ID_APP = new CSBFIELD("ID_APP", 2, "90");
		public static final CSBFIELD FORMATO = new CSBFIELD("FORMATO", 3, csbCode);
		public static final CSBFIELD EMISOR = new CSBFIELD("EMISOR", 8, null);
		public static final CSBFIELD SUFIJO = new CSBFIELD("SUFIJO", 3, null);
		public static final CSBFIELD REFERENCIA = new CSBFIELD("REFERENCIA", 13, null);
		public static final CSBFIELD IDENTIFICACION = new CSBFIELD("IDENTIFICACION", 6, null);
		public static final CSBFIELD IMPORTE = new CSBFIELD("IMPORTE", 10, null);
		/**
		 * Always 0; the built 507 code ends with this digit.
		 */
		public static final CSBFIELD DIGITO_PARIDAD = new CSBFIELD("DIGITO_PARIDAD", 1, "0");
		public static final Map tramas = new HashMap();
		static
		{
			// 2+3+8+3+13+6+10+1 = 46 digits; there is no composed entry, so decoding a 507
			// sub-field throws.
			tramas.put(csbCode, new CSBFIELD[] {ID_APP, FORMATO, EMISOR, SUFIJO, REFERENCIA, IDENTIFICACION, IMPORTE, DIGITO_PARIDAD});
		}
	}

	/** Cuaderno 60 modalidad 1 (38 digitos) */
	public static class CSB502
	{
		public static final String csbCode = "502";
		public static final CSBFIELD ID_APP = new CSBFIELD("ID_APP", 2, "90");
		public static final CSBFIELD FORMATO = new CSBFIELD("FORMATO", 3, csbCode);
		public static final CSBFIELD EMISOR = new CSBFIELD("EMISOR", 6, null);
		public static final CSBFIELD REFERENCIA = new CSBFIELD("REFERENCIA", 12, null);
		/**
		 * Seven digits split into TRIBUTO 3, EJERCICIO 2 and REMESA 2; for example 0012601 gives
		 * 001, 26 and 01.
		 */
		public static final CSBFIELD IDENTIFICACION = new CSBFIELD("IDENTIFICACION", 7, null);
		public static final CSBFIELD IMPORTE = new CSBFIELD("IMPORTE", 8, null);
		public static final CSBFIELD TRIBUTO = new CSBFIELD("TRIBUTO", 3, null);
		public static final CSBFIELD EJERCICIO = new CSBFIELD("EJERCICIO", 2, null);
		public static final CSBFIELD REMESA = new CSBFIELD("REMESA", 2, null);
		public static final Map tramas = new HashMap();
		static
		{
			// 2+3+6+12+7+8 = 38 digits, with no parity digit.
			tramas.put(csbCode, new CSBFIELD[] {ID_APP, FORMATO, EMISOR, REFERENCIA, IDENTIFICACION, IMPORTE});
			// Keyed by the field's id string rather than the field object, so the sub-frame is
			// looked up with IDENTIFICACION.id.
			tramas.put(IDENTIFICACION.id, new CSBFIELD[] {TRIBUTO, EJERCICIO, REMESA});
		}
	}

	/** Cuaderno 60 formato largo, con entidad tesorera y fecha limite ddmmaa (48 digitos) */
	public static class CSB508
	{
		public static final String csbCode = "508";
		public static final CSBFIELD ID_APP = new CSBFIELD("ID_APP", 2, "90");
		public static final CSBFIELD FORMATO = new CSBFIELD("FORMATO", 3, csbCode);
		/**
		 * Filled from the request's Emisor.entidadTesorera, for example 2095, not from datosPago.
		 */
		public static final CSBFIELD ENTIDAD_TESORERA = new CSBFIELD("ENTIDAD_TESORERA", 4, null);
		/**
		 * Six digits ddmmaa taken from the period's fechaFin, for example 311226.
		 */
		public static final CSBFIELD FECHA_LIMITE = new CSBFIELD("FECHA_LIMITE", 6, null);
		public static final CSBFIELD EMISOR = new CSBFIELD("EMISOR", 6, null);
		public static final CSBFIELD REFERENCIA = new CSBFIELD("REFERENCIA", 12, null);
		public static final CSBFIELD IDENTIFICACION = new CSBFIELD("IDENTIFICACION", 7, null);
		public static final CSBFIELD IMPORTE = new CSBFIELD("IMPORTE", 8, null);
		/** La identificacion se descompone como en el 502 */
		public static final CSBFIELD TRIBUTO = CSB502.TRIBUTO;
		/**
		 * These are the same objects as in CSB502, so a decoded 508 identification can be read
		 * with either class's constants.
		 */
		public static final CSBFIELD EJERCICIO = CSB502.EJERCICIO;
		public static final CSBFIELD REMESA = CSB502.REMESA;
		public static final Map tramas = new HashMap();
		static
		{
			// 2+3+4+6+6+12+7+8 = 48 digits.
			tramas.put(csbCode, new CSBFIELD[] {ID_APP, FORMATO, ENTIDAD_TESORERA, FECHA_LIMITE, EMISOR, REFERENCIA, IDENTIFICACION, IMPORTE});
			// Stores the same array instance as CSB502, not a copy; reading CSB502.tramas first
			// runs CSB502's static initializer, so the entry is already there.
			tramas.put(IDENTIFICACION.id, CSB502.tramas.get(CSB502.IDENTIFICACION.id));
		}
	}

	/** Cuaderno 60 modalidad 2 (42 digitos) */
	public static class CSB521
	{
		public static final String csbCode = "521";
		public static final CSBFIELD ID_APP = new CSBFIELD("ID_APP", 2, "90");
		public static final CSBFIELD FORMATO = new CSBFIELD("FORMATO", 3, csbCode);
		public static final CSBFIELD EMISOR = new CSBFIELD("EMISOR", 6, null);
		public static final CSBFIELD REFERENCIA = new CSBFIELD("REFERENCIA", 12, null);
		/**
		 * 1+3+2+4 = 10 digits; for example 1003266150 gives PERIODO 1, TRIBUTO 003, EJERCICIO 26
		 * and FECHA_LIMITE 6150.
		 */
		public static final CSBFIELD IDENTIFICACION = new CSBFIELD("IDENTIFICACION", 10, null);
		public static final CSBFIELD IMPORTE = new CSBFIELD("IMPORTE", 8, null);
		public static final CSBFIELD DIGITO_PARIDAD = new CSBFIELD("DIGITO_PARIDAD", 1, "0");
		public static final CSBFIELD PERIODO = new CSBFIELD("PERIODO", 1, null);
		public static final CSBFIELD TRIBUTO = new CSBFIELD("TRIBUTO", 3, null);
		public static final CSBFIELD EJERCICIO = new CSBFIELD("EJERCICIO", 2, null);
		/** ultima cifra del año + dia juliano */
		public static final CSBFIELD FECHA_LIMITE = new CSBFIELD("FECHA_LIMITE", 4, null);
		public static final Map tramas = new HashMap();
		static
		{
			// 2+3+6+12+10+8+1 = 42 digits, ending in the parity 0.
			tramas.put(csbCode, new CSBFIELD[] {ID_APP, FORMATO, EMISOR, REFERENCIA, IDENTIFICACION, IMPORTE, DIGITO_PARIDAD});
			tramas.put(IDENTIFICACION.id, new CSBFIELD[] {PERIODO, TRIBUTO, EJERCICIO, FECHA_LIMITE});
		}
	}

	/** Cuaderno 60 modalidad 2 con recargo (54 digitos) */
	public static class CSB522
	{
		public static final String csbCode = "522";
		public static final CSBFIELD ID_APP = new CSBFIELD("ID_APP", 2, "90");
		public static final CSBFIELD FORMATO = new CSBFIELD("FORMATO", 3, csbCode);
		public static final CSBFIELD EMISOR = new CSBFIELD("EMISOR", 6, null);
		/** 10 digitos + 2 de control por cada periodo */
		public static final CSBFIELD REFERENCIA = new CSBFIELD("REFERENCIA", 14, null);
		public static final CSBFIELD TRIBUTO = new CSBFIELD("TRIBUTO", 3, null);
		public static final CSBFIELD EJERCICIO = new CSBFIELD("EJERCICIO", 2, null);
		/**
		 * Four digits, for example 6100 from a period identification ending in 6100.
		 */
		public static final CSBFIELD FECHA_SIN_RECARGO = new CSBFIELD("FECHA_SIN_RECARGO", 4, null);
		public static final CSBFIELD IMPORTE_SIN_RECARGO = new CSBFIELD("IMPORTE_SIN_RECARGO", 8, null);
		public static final CSBFIELD FECHA_CON_RECARGO = new CSBFIELD("FECHA_CON_RECARGO", 4, null);
		public static final CSBFIELD IMPORTE_CON_RECARGO = new CSBFIELD("IMPORTE_CON_RECARGO", 8, null);
		public static final CSBFIELD IDENTIFICACION_SIN_RECARGO = new CSBFIELD("IDENTIFICACION_SIN_RECARGO", 10, null);
		public static final Map tramas = new HashMap();
		static
		{
			// 2+3+6+14+3+2+4+8+4+8 = 54 digits; with no composed entry, TRIBUTO and EJERCICIO sit
			// directly in the frame.
			tramas.put(csbCode, new CSBFIELD[] {ID_APP, FORMATO, EMISOR, REFERENCIA, TRIBUTO, EJERCICIO, FECHA_SIN_RECARGO, IMPORTE_SIN_RECARGO, FECHA_CON_RECARGO, IMPORTE_CON_RECARGO});
		}
	}
}
