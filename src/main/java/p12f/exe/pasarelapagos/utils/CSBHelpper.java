package p12f.exe.pasarelapagos.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import p12f.exe.pasarelapagos.utils.exceptions.CSBFormatException;

/** 
 * <p>
 * Clase que tiene metodos estaticos que nos ayudan
 * a descomponer en los diferentes campos del CSB las
 * tramas compuestas.
 * El metodo general es : 
 * decode50X(String trama) -> sirve para la trama completa
 * de un cuaderno
 * 
 * El otro metodo es 
 * decode50X(String trama, CSBFIELD field) -> idem anterior, pero la trama
 * se obtiene a partir del campo indicado
 * </p>
 */
public class CSBHelpper
{
		
		/**
		 * Dada la trama del 502 proporciona la tabla (Map) con <CSBFIELD , Valor encontrado>
		 * Usar este metodo cuando se sabe de seguro que se esta lanzando la trama
		 * compusta que pertenece al CSB estrictamente.
		 * Si no hay coincidencia o la trama no viene con el formato especificado
		 * en CSBConstant es por lo que el parametro de entrada en algun campo, no sigue el patron
		 * para dicho campo (Ej: letras en campos solo numericos)
		 */
		public static Map decode502 (String code) throws CSBFormatException 
		{        
			// The frame is looked up by the format's own code, so the input must be the full
			// concatenation of all its fields, digits only.
			CSBFIELD[] tramaCompleta502 = (CSBFIELD[])CSBConstants.CSB502.tramas.get(CSBConstants.CSB502.csbCode);
			return _decode(tramaCompleta502, code);
	
		}
		
		/**
		 * Igual que el anterior pero la trama se obtiene a partir del campo indicado.
		 * Si el campo no tiene una trama asociada, se dispara una excepcion.
		 */
		public static Map decode502 (String code, CSBFIELD field) throws CSBFormatException 
		{
			//Obtenemos la trama donde estan los campos del csb502
			CSBFIELD[] tramaCompleta502 = (CSBFIELD[])CSBConstants.CSB502.tramas.get(field.id);
			// A field id with no registered frame is treated as a simple field and rejected rather
			// than decoded.
			if (tramaCompleta502 == null)
			 throw new CSBFormatException("El campo "+field.id+" no se puede descomponer porque es un campo simple o porque no se ha defindo una trama para su decodificación");
			return _decode(tramaCompleta502, code);
	
		}
		
		/**
		 * Dada la trama del 507 proporciona la tabla (Map) con <CSBFIELD , Valor encontrado>
		 * Usar este metodo cuando se sabe de seguro que se esta lanzando la trama
		 * compusta que pertenece al CSB estrictamente.
		 * Si no hay coincidencia o la trama no viene con el formato especificado
		 * en CSBConstant es por lo que el parametro de entrada viene con formato erroneo
		 * (Ej: letras en campos solo numericos)
		 */
		public static Map decode507 (String code) throws CSBFormatException 
		{        
			CSBFIELD[] tramaCompleta507 = (CSBFIELD[])CSBConstants.CSB507.tramas.get(CSBConstants.CSB507.csbCode);
			return _decode(tramaCompleta507, code);
		}
			
	
		
		/**
		 * Igual que el anterior pero indicamos el CSBFIELD.
		 * Si el campo no se puede descomponer, se dispara una excepcion.
		 */
		public static Map decode507 (String code, CSBFIELD field) throws CSBFormatException 
		{
			CSBFIELD[] tramaField507 = (CSBFIELD[])CSBConstants.CSB507.tramas.get(field.id);
			if (tramaField507 == null)
			 throw new CSBFormatException("El campo "+field.id+" no se puede descomponer porque es un campo simple o porque no se ha defindo una trama para su decodificación"+
				".El CSB507 actuamente no tiene tramas compuestas"	);
			return _decode(tramaField507, code);
	
		}
			
		/**
		 * Dada la trama del 508 proporciona la tabla (Map) con <CSBFIELD , Valor encontrado>
		 * Usar este metodo cuando se sabe de seguro que se esta lanzando la trama
		 * compusta que pertenece al CSB estrictamente.
		 * Si no hay coincidencia o la trama no viene con el formato especificado
		 * en CSBConstant es por lo que el parametro de entrada en algun campo, no sigue el patron
		 * para dicho campo (Ej: letras en campos solo numericos)
		 */
		public static Map decode508 (String code) throws CSBFormatException {
			CSBFIELD[] tramaCompleta508 = (CSBFIELD[])CSBConstants.CSB508.tramas.get(CSBConstants.CSB508.csbCode);
			return _decode(tramaCompleta508, code);
		}
		
		
		/**
		 * Igual que el anterior pero indicamos el CSBFIELD.
		 * Si el campo no se puede descomponer, se dispara una excepcion.
		 */
		public static Map decode508 (String code, CSBFIELD field) throws CSBFormatException {
			CSBFIELD[] tramaField508 = (CSBFIELD[])CSBConstants.CSB508.tramas.get(field.id);
			if (tramaField508 == null)
			 throw new CSBFormatException("El campo "+field.id+" no se puede descomponer porque es un campo simple o porque no se ha defindo una trama para su decodificación");
			return _decode(tramaField508, code);
		}
		
		
		/**
		 * Dada la trama del 521 proporciona la tabla (Map) con <CSBFIELD , Valor encontrado>
		 * Usar este metodo cuando se sabe de seguro que se esta lanzando la trama
		 * compusta que pertenece al CSB estrictamente.
		 * Si no hay coincidencia o la trama no viene con el formato especificado
		 * en CSBConstant es por lo que el parametro de entrada en algun campo, no sigue el patron
		 * para dicho campo (Ej: letras en campos solo numericos)
		 */
		public static Map decode521 (String code) throws CSBFormatException {
			CSBFIELD[] tramaCompleta521 = (CSBFIELD[])CSBConstants.CSB521.tramas.get(CSBConstants.CSB521.csbCode);
			return _decode(tramaCompleta521, code);
		}
		
		
		/**
		 * Igual que el anterior pero indicamos el CSBFIELD.
		 * Si el campo no se puede descomponer, se dispara una excepcion.
		 */
		public static Map decode521 (String code, CSBFIELD field) throws CSBFormatException {
			CSBFIELD[] tramaField521 = (CSBFIELD[])CSBConstants.CSB521.tramas.get(field.id);
			if (tramaField521 == null)
			 throw new CSBFormatException("El campo "+field.id+" no se puede descomponer porque es un campo simple o porque no se ha defindo una trama para su decodificación.");
			return _decode(tramaField521, code);
		}
		
		/**
		 * Dada la trama del 522 proporciona la tabla (Map) con <CSBFIELD , Valor encontrado>
		 * Usar este metodo cuando se sabe de seguro que se esta lanzando la trama
		 * compusta que pertenece al CSB estrictamente.
		 * Si no hay coincidencia o la trama no viene con el formato especificado
		 * en CSBConstant es por lo que el parametro de entrada en algun campo, no sigue el patron
		 * para dicho campo (Ej: letras en campos solo numericos)
		 */
		public static Map decode522 (String code) throws CSBFormatException {
			CSBFIELD[] tramaCompleta522 = (CSBFIELD[])CSBConstants.CSB522.tramas.get(CSBConstants.CSB522.csbCode);
			return _decode(tramaCompleta522, code);
		}
		
		/**
		 * Igual que el anterior pero indicamos el CSBFIELD.
		 * Si el campo no se puede descomponer, se dispara una excepcion.
		 */
		public static Map decode522 (String code, CSBFIELD field) throws CSBFormatException {
			CSBFIELD[] tramaField522 = (CSBFIELD[])CSBConstants.CSB522.tramas.get(field.id);
			if (tramaField522 == null)
			 throw new CSBFormatException("El campo "+field.id+" no se puede descomponer porque es un campo simple o porque no se ha defindo una trama para su decodificación");
			return _decode(tramaField522, code);
		}
		
		
		/** Dado un trama(String) con un conjunto de campos que lo describe (CSBFIELD[])
		 *  se devuelve un texto con el valor encontrado para cada campo.
		 */
		public static String debug(CSBFIELD[] tramaCompleta, String code) throws CSBFormatException
		{
			String debugText="\nDEBUG CSB CODE.\n";
			debugText+="=======================================================\n";
			debugText+="Code : "+code + "\n";
			List listaRegExp =_getRegExpList(tramaCompleta);
			//Un copia para hacer el debug
			String codeCopy = new String(code);
			// Each pass removes the first run of digits of the field's length from codeCopy,
			// whether or not the field matched, so later fields are read from what remains.
			for (int i=0;i<listaRegExp.size();i++)
			{
				String regExp = (String)listaRegExp.get(i);

				// Every field except the last gets an extra trailing group that absorbs what
				// follows. That way the field only has to fit the start of the remaining text, and
				// group 1 is still the field's own value.
				Pattern p = null;
				//Si no es el último campo se añade un grupo final que captura el resto
				if (i < (listaRegExp.size()-1))
					p = Pattern.compile(regExp+"([(\\d || \\w)]*)");
				else
					p = Pattern.compile(regExp);
        
				// The last field has no trailing group, so it matches only when exactly its length
				// is left.
				Matcher m = p.matcher(codeCopy);
        
				if (m.matches())
					debugText +="\n"+regExp+" "+ tramaCompleta[i].id+":"+m.group(1);
				else
					debugText +="\n"+regExp+" "+ tramaCompleta[i].id+": NOT MATCHES";

				//Quitamos lo que ya ha sido analizado
				codeCopy = codeCopy.replaceFirst(regExp,"");
	                
			}
			// Fields that do not fit are reported as NOT MATCHES instead of throwing, so the whole
			// frame is always listed.
			return debugText;
		}
		public static String getDigitoControlCSB507(String emisor, String sufijo,String referencia,String identificacion,
                             String importeCenteuros)
  	{

  		// Any failure yields "EX" instead of two digits, so callers must check for it. Failures
  		// include a non-numeric part, a null argument, or a referencia shorter than 11 characters.
  		try
  		{

      			long longEmisor=Long.parseLong(emisor);
      			long longSufijo=Long.parseLong(sufijo);
      			// Only the first 11 characters of referencia take part in the sum.
      			long longReferencia=Long.parseLong(referencia.substring(0,11));
      			long longIdentificacion=Long.parseLong(identificacion);
      			long longImporte=Long.parseLong(importeCenteuros);
      			long sumaTotal=longEmisor+longSufijo+longReferencia+longIdentificacion+longImporte;
      			// Worked example: a remainder of 48 gives 48/97 = 0.4948..., so the decimals are
      			// 49 and the result is 100 - 49 = 51.
      			long resto=sumaTotal%97;

      			double decimales=((double)resto)/97;
			String strDecimales=Double.toString(decimales);

			int comaIndx=strDecimales.indexOf('.');
			if(comaIndx>0)
      			{
				strDecimales=strDecimales.substring(comaIndx+1);      			
      			}
      			else
	      		{      				                             
      				comaIndx=strDecimales.indexOf(',');
	      			if(comaIndx>0)
      				{
		      			strDecimales=strDecimales.substring(comaIndx+1);
	      			}
      			}
            // Only remainder 0 reaches this: 0/97 prints as "0.0", whose decimal part is 0.
            if(Double.parseDouble(strDecimales)==0)
				return "00";
			if(strDecimales.length()==1)
				strDecimales=strDecimales+"0";
			else
				strDecimales=strDecimales.substring(0,2);

			// For remainders 1 to 96 the first two decimals run from 01 to 98, so the result lies
			// between 2 and 99.
			int digitoControl=100-Integer.parseInt(strDecimales);
			// Values below 10 are zero-padded so the code is always two characters; for example,
			// decimals 95 give "05".
			if (digitoControl<10)
				return "0"+digitoControl;
			return Integer.toString(digitoControl);
		}catch (Exception ex){
			ex.printStackTrace();
			return "EX";
		}
	}

		//-----------------------------------------------------------
		// Metodos privados
		//-----------------------------------------------------------
		
		/** Dado un trama(String) con un conjunto de campos que lo describe (CSBFIELD[])
		 *  se devuelve un Map con <CSBFIELD , Valor>,
		 */
		private static Map _decode(CSBFIELD[] trama , String code) throws CSBFormatException
		{
			Map map = new HashMap();
			
			// Every field becomes one capturing group in order, so group i+1 always holds
			// trama[i]. The map is keyed by the CSBFIELD objects themselves, not by their ids.
			String regExp = _getRegExp(trama);
			Pattern p = Pattern.compile(regExp);
			Matcher m = p.matcher(code);
			
			
			// matches() must consume the whole input: any non-digit, or a length other than the
			// sum of the field lengths, fails and throws.
			if (m.matches())
			{
				CSBFIELD field=null;
				for (int i=0;i<trama.length;i++)
				{
					field = trama[i];
					map.put(field,m.group(i+1));
				}
				
			}
			else
			{
				// The message adds a field-by-field breakdown from debug, so the first field that
				// stops matching can be located.
				throw new CSBFormatException("La trama : "+code+" no sigue el formato correcto : "+regExp+"\n"
						+debug(trama,code));
			} 
			
			return map;
		}
		
		/**
		 * Devuelve una String con una regular expression a
		 * partir de un vector de CSBFIELDs.
		 */
		private static String _getRegExp(CSBFIELD[] trama) {
			String regExp=new String();
			
			String grupo = null;
			
			for (int i=0;i<trama.length;i++)
			{
				CSBFIELD campo = trama[i];
				// Example: fields of length 2, 3 and 6 give ([0-9]{2})([0-9]{3})([0-9]{6}), which
				// accepts exactly 11 digits.
				grupo="([0-9]{"+campo.length+"})";
				regExp+=grupo;
				
			}
			return regExp;
		}
		
		
		/**
		 * Devuelve una lista con string con las regExpression para cada campo
		 * en una trama compuesta.
		 */
		private static List _getRegExpList(CSBFIELD[] trama) {
			// These are the same per-field groups as _getRegExp, returned separately so debug can
			// try each field on its own.
			List regDescompuesto=new ArrayList();
			
			String grupo = null;
			
			for (int i=0;i<trama.length;i++)
			{
				CSBFIELD campo = trama[i];
				
				grupo="([0-9]{"+campo.length+"})";
				
				
				regDescompuesto.add(grupo);
				
			}
			return regDescompuesto;
		}
	//-----------------------------------------------------------------------------
	// Pruebas
	//-----------------------------------------------------------------------------
	public static void main(String args[]) throws CSBFormatException
		{
			String id="90";
			String formato="503";
			String emisora="048810";
			String referencia="012345678912";
			String identificacion="1234567";
			String importe="1234568788888";
			
			String csbCode = id+""+formato+""+emisora+""+referencia+identificacion+importe;
			
		 // This only exercises debug on a fixed sample frame; the returned text is not printed.
		 CSBHelpper.debug((CSBFIELD[])CSBConstants.CSB507.tramas.get(CSBConstants.CSB507.csbCode), "9050704833001503000502667342712345601234567890");
		 
		}
	
}
