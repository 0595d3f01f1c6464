/*
 * Validates the check digits carried inside a payment's issuer and reference codes, using the
 * format (CSB 507, or one of 502, 508, 521, 522) and the validation mode stored in DatosPago.
 * compruebaCC is the entry point: it picks a validator, which recomputes the expected digits from
 * emisor, referencia and the identifiers and amounts of the payment periods, then compares them as
 * text with the trailing digits already present. Each reference calculation reduces a weighted sum
 * modulo 97 and turns the first two decimals of remainder/97 into a two-digit code; the issuer
 * digit uses modulo 11 instead. No exception is caught in this class, so non-numeric fields or
 * too-short strings reach the caller as NumberFormatException or StringIndexOutOfBoundsException.
 */
package p12f.exe.pasarelapagos.utils;

import p12f.exe.pasarelapagos.objects.DatosPago;
import p12f.exe.pasarelapagos.objects.PeriodoPago;

public class ControlCodeHelper 
{
    
    /**
     * Mode 0 accepts everything, mode 1 checks all five formats, and mode 2 only has a check for
     * 507. Any other mode, or a format not listed for the chosen mode, falls through to false.
     * formato must be non-null because equals is called on it.
     */
    public static boolean compruebaCC(DatosPago datosPago) {
        int tipoValidacion = datosPago.validar;
        
        //No comprobamos CC
        if (tipoValidacion == 0)
            return true;
        //Comprobación CC estándar
        if (tipoValidacion == 1){
            if (datosPago.formato.equals(CSBConstants.CSB507.csbCode))
                return validarDC57(datosPago);
            else if (datosPago.formato.equals(CSBConstants.CSB502.csbCode))
                return validarDC60(datosPago);
            else if (datosPago.formato.equals(CSBConstants.CSB508.csbCode))
                return validarDC60(datosPago);
            else if (datosPago.formato.equals(CSBConstants.CSB521.csbCode))
                return validarDC60(datosPago);
            else if (datosPago.formato.equals(CSBConstants.CSB522.csbCode))
                return validarDC60(datosPago);
        //Comprobación CC especial
        }else if (tipoValidacion == 2){
            if (datosPago.formato.equals(CSBConstants.CSB507.csbCode))
                return validarDC57NoEstandar(datosPago);
        }

        return false;
    }
    
    public static boolean validarDC57(DatosPago datosPago){
    
        String referencia = datosPago.referencia;
        // The last two characters of the reference are the digits as sent. The comparison is
        // textual, so a one-digit value must carry its leading zero, e.g. "07".
        String strDigitoControlActual = referencia.substring(referencia.length() - 2);
        String strDigitoControlCalculado = obtenerDCReferencia57(datosPago);

        if (strDigitoControlActual.equals(strDigitoControlCalculado))
            return true;
        else
            return false;
    }
    
    public static String obtenerDCReferencia57(DatosPago datosPago){
        
        String emisor = datosPago.emisor;
        // The issuer is split around its fourth-from-last character, which is used in neither
        // part. For "048810", numEntidad is 4 (from "04") and numSufijo is 810, while the "8" at
        // index 2 is left out of the sum.
        long numEntidad = Long.parseLong(emisor.substring(0, emisor.length()-4));
        long numSufijo = Long.parseLong(emisor.substring(emisor.length()-3));
        //Quitamos el digito de control de la referencia
        String referencia = datosPago.referencia;
        long numReferencia = Long.parseLong(referencia.substring(0, referencia.length()-2));
        
        // Requires a PeriodoPago stored under the key "periodoNormal", whose identificacion must
        // parse as a long.
        PeriodoPago periodoNormal = (PeriodoPago)datosPago.periodosPago.get("periodoNormal");
        long numIdentificacion = Long.parseLong(periodoNormal.identificacion);
        long numImporte = periodoNormal.importe;

        long numSuma = numEntidad + numSufijo + numReferencia + numIdentificacion + numImporte;
        // Worked example: a sum of 147 gives 147 % 97 = 50. Then 50/97 = 0.51546..., whose first
        // two decimals "51" produce 100 - 51 = 49.
        long resto = numSuma % 97L;
        double numDivision = resto / 97d;

        // The quotient is read as text. For resto 1 to 96 it lies between about 0.0103 and 0.9897,
        // so Double.toString prints plain decimal notation with enough digits for the two-decimal
        // substring below.
        String strDecimales = Double.toString(numDivision);
        
        if (strDecimales.length() == 3) //con un solo decimal (e.g. 0.0) se completa a dos
            strDecimales = strDecimales + "0"; //e.g. 0.00
        
        int comaIndx=strDecimales.indexOf('.');
        if(comaIndx>0)
        {
            // Keeps exactly the first two decimals, truncated rather than rounded, so 0.51546...
            // yields "51".
            strDecimales=strDecimales.substring(comaIndx+1, comaIndx+3);         			
        }
        
        else
        {                                     
            comaIndx=strDecimales.indexOf(',');
            if(comaIndx>0)
            {
                strDecimales=strDecimales.substring(comaIndx+1, comaIndx+3);
            }
        }
        
        // A remainder of zero reaches this point as "00" after padding, and "00" is returned
        // instead of 100.
        if(strDecimales.equalsIgnoreCase("00") || strDecimales.equalsIgnoreCase("0"))
            return "00";
        

        // For remainders 1 to 96 the decimals range from "01" to "98", so the result runs from 99
        // down to 2. For example, "98" gives 2, which is padded below to "02".
        int digitoControl = 100 - Integer.parseInt(strDecimales);
        
        String strDigitoControl = new Integer(digitoControl).toString();
        
        if (new Integer(digitoControl).toString().length() == 1)
            strDigitoControl = "0" + digitoControl;
       
        return strDigitoControl;
    }
    
    /**
     * Same textual comparison as validarDC57, but against the calculation used by validation mode
     * 2.
     */
    public static boolean validarDC57NoEstandar(DatosPago datosPago){

        String referencia = datosPago.referencia;
        String strDigitoControlActual = referencia.substring(referencia.length() - 2);
        String strDigitoControlCalculado = obtenerDCReferencia57NoEstandar(datosPago);

        if (strDigitoControlActual.equals(strDigitoControlCalculado))
            return true;
        else
            return false;
    }
    
    /**
     * Follows obtenerDCReferencia57 step for step, except that the sum leaves out identification
     * and amount, so no payment period is read.
     */
    public static String obtenerDCReferencia57NoEstandar(DatosPago datosPago){

        String emisor = datosPago.emisor;
        long numEntidad = Long.parseLong(emisor.substring(0, emisor.length()-4));
        long numSufijo = Long.parseLong(emisor.substring(emisor.length()-3));
        //Quitamos el digito de control de la referencia
        String referencia = datosPago.referencia;
        long numReferencia = Long.parseLong(referencia.substring(0, referencia.length()-2));
        
        // Example with issuer "048810" and reference "1234567890": 4 + 810 + 12345678 = 12346492.
        // That is 41 modulo 97, and 41/97 = 0.42268..., which gives 100 - 42 = 58.
        long numSuma = numEntidad + numSufijo + numReferencia;
        
        long resto = numSuma % 97L;
        double numDivision = resto / 97d;

        String strDecimales = Double.toString(numDivision);
        
        if (strDecimales.length() == 3) //con un solo decimal (e.g. 0.0) se completa a dos
            strDecimales = strDecimales + "0";
        
        int comaIndx=strDecimales.indexOf('.');
        if(comaIndx>0)
        {
            strDecimales=strDecimales.substring(comaIndx+1, comaIndx+3);
        }
        else
        {                                     
            comaIndx=strDecimales.indexOf(',');
            if(comaIndx>0)
            {
                strDecimales=strDecimales.substring(comaIndx+1, comaIndx+3);
            }
        }
        
        if(strDecimales.equalsIgnoreCase("00") || strDecimales.equalsIgnoreCase("0"))
            return "00";
        

        int digitoControl = 100 - Integer.parseInt(strDecimales);
        
        String strDigitoControl = new Integer(digitoControl).toString();
        
        if (new Integer(digitoControl).toString().length() == 1)
            strDigitoControl = "0" + digitoControl;
      
        return strDigitoControl;
    }
    
    /**
     * Both the issuer digit and the reference digits must match. Both expected values are computed
     * before either comparison, so an unparsable amount throws even when the issuer digit would
     * already fail.
     */
    public static boolean validarDC60(DatosPago datosPago){
        
        String emisor = datosPago.emisor;
        // The issuer's last character is its check digit, recomputed from its first five digits.
        String strDCEmisorActual = emisor.substring(emisor.length() - 1);
        String strDCEmisorCalculado = obtenerDCEmisor60(emisor);
        
        String referencia = datosPago.referencia;
        String strDCReferenciaActual = "";
        String strDCReferenciaCalculado = "";
    
        // Para el 522 el digito de control esta compuesto por 4 cifras
        if (datosPago.formato.equals(CSBConstants.CSB522.csbCode)){
            // For 522 the reference ends in two two-digit codes, the voluntary period followed by
            // the surcharge period. These match the four characters built by
            // obtenerDCReferencia60_recargo.
            strDCReferenciaActual = referencia.substring(referencia.length() - 4);
            strDCReferenciaCalculado = obtenerDCReferencia60_recargo(datosPago);
        }
        else{
            strDCReferenciaActual = referencia.substring(referencia.length() - 2);
            strDCReferenciaCalculado = obtenerDCReferencia60(datosPago);
        }
            
        if (!strDCEmisorActual.equals(strDCEmisorCalculado))
            return false;
        
        if (strDCReferenciaActual.equals(strDCReferenciaCalculado))
             return true;
        else
            return false;
            
    }
    
    /**
     * Weights the first five digits by 6, 5, 4, 3 and 2 and takes the sum modulo 11, so the issuer
     * needs at least five numeric characters. The result is always a single character from "0" to
     * "9".
     */
    public static String obtenerDCEmisor60(String emisor){

        int dig1 = Integer.parseInt(emisor.substring(0, 1));
        int dig2 = Integer.parseInt(emisor.substring(1, 2));
        int dig3 = Integer.parseInt(emisor.substring(2, 3));
        int dig4 = Integer.parseInt(emisor.substring(3, 4));
        int dig5 = Integer.parseInt(emisor.substring(4, 5));
        
        dig1 = dig1 * 6;
        dig2 = dig2 * 5;
        dig3 = dig3 * 4;
        dig4 = dig4 * 3;
        dig5 = dig5 * 2;
        
        int total = dig1 + dig2 + dig3 + dig4 + dig5;
        // Example "048810": 0*6 + 4*5 + 8*4 + 8*3 + 1*2 = 78, and 78 % 11 = 1, giving "1".
        int digitoControl = total % 11;
        
        //Si el digito de control es 10 se asigna 0
        if (digitoControl == 10)
            digitoControl = 0;

        return new Integer(digitoControl).toString();
    }
    
    public static String obtenerDCReferencia60(DatosPago datosPago){
    
        // Unlike the 507 calculation, the whole issuer string is parsed here, including its
        // trailing check digit.
        long numEntidad = Long.parseLong(datosPago.emisor);
        String referencia = datosPago.referencia;
        // Only the first ten characters of the reference enter the sum, so the reference must be
        // at least ten characters long; what follows them are the check digits.
        long numReferencia = Long.parseLong(referencia.substring(0, 10));
        
        PeriodoPago periodoNormal = (PeriodoPago)datosPago.periodosPago.get("periodoNormal");
        String identificacion = periodoNormal.identificacion;
        long numIdentificacion = Long.parseLong(identificacion);
        long numImporte = periodoNormal.importe;
        
        // numSuma = numEntidad*76 + numReferencia*9 + (numIdentificacion + numImporte - 1)*55
        long campo1 = numEntidad,campo2 = numReferencia, campo3 = numIdentificacion + numImporte;
        campo1 = campo1*76;
        campo2 = campo2*9;
        campo3 = (campo3 - 1)*55;
        long numSuma = campo1 + campo2 + campo3;
        // Example: resto 50 gives 50/97 = 0.51546..., so "51" and 99 - 51 = 48. A resto of 0
        // prints as "0.0", is padded to "0.00", yields "00" and gives 99.
        long resto = numSuma % 97L;

        double numDivision = resto / 97d;

        String strDecimales = Double.toString(numDivision);
        if (strDecimales.length() == 3) //con un solo decimal (e.g. 0.0) se completa a dos
            strDecimales = strDecimales + "0";
        
        int comaIndx=strDecimales.indexOf('.');
        if(comaIndx>0)
        {
            //Los dos primeros decimales
            strDecimales=strDecimales.substring(comaIndx+1, comaIndx+3);         			
        }
        else
        {                                     
            comaIndx=strDecimales.indexOf(',');
            if(comaIndx>0)
            {
                //Los dos primeros decimales
                strDecimales=strDecimales.substring(comaIndx+1, comaIndx+3);
            }
        }
        
        // Subtracts from 99, not 100 as in the 507 calculations, so for remainders 0 to 96 the
        // code runs from 99 down to 1. One-digit results are padded, so 1 becomes "01".
        int digitoControl = 99 - Integer.parseInt(strDecimales);
        String strDigitoControl = new Integer(digitoControl).toString();
        
        if (strDigitoControl.length() == 1)
            strDigitoControl = "0" + strDigitoControl;

        if (strDigitoControl.equals("00"))
            strDigitoControl = "99";

        return strDigitoControl;
        
    }

    /**
     * Builds two reference codes for the 522 format, one per period. They share the weighted
     * issuer and reference terms and differ only in the period term.
     */
    public static String obtenerDCReferencia60_recargo(DatosPago datosPago){
        
        long numEntidad = Long.parseLong(datosPago.emisor);
        String referencia = datosPago.referencia;
        long numReferencia = Long.parseLong(referencia.substring(0, 10));
        
        //Periodo voluntario
        PeriodoPago periodoVoluntario = (PeriodoPago)datosPago.periodosPago.get("periodoVoluntario");
        // Expects periodosPago to hold both "periodoVoluntario" and "periodoConRecargo";
        // "periodoNormal" is not read here.
        String identificacionVol = periodoVoluntario.identificacion;
        long numIdentificacionVol = Long.parseLong(identificacionVol);
        long numImporteVol = periodoVoluntario.importe;
 
        //Periodo recargo
        PeriodoPago periodoConRecargo = (PeriodoPago)datosPago.periodosPago.get("periodoConRecargo");
        String identificacionRec = periodoConRecargo.identificacion;
        long numIdentificacionRec = Long.parseLong(identificacionRec);
        long numImporteRec = periodoConRecargo.importe;
        
        // numSuma = numEntidad*76 + numReferencia*9 + (numIdentificacion + numImporte - 1)*55, para cada periodo
        long campo1 = numEntidad,campo2 = numReferencia, campo3Vol = numIdentificacionVol + numImporteVol, campo3Rec = numIdentificacionRec + numImporteRec;
        campo1 = campo1*76;
        campo2 = campo2*9;
        campo3Vol = (campo3Vol - 1)*55;
        campo3Rec = (campo3Rec - 1)*55;
        // campo1 and campo2 are weighted once and reused for both sums.
        long numSumaVol = campo1 + campo2 + campo3Vol;
        long numSumaRec = campo1 + campo2 + campo3Rec;
        long restoVol = numSumaVol % 97L;
        long restoRec = numSumaRec % 97L;

        double numDivisionVol = restoVol / 97d;
        double numDivisionRec = restoRec / 97d;
        
        String strDecimalesVol = Double.toString(numDivisionVol);
        String strDecimalesRec = Double.toString(numDivisionRec);
        if (strDecimalesVol.length() == 3) //con un solo decimal (e.g. 0.0) se completa a dos
            strDecimalesVol = strDecimalesVol + "0";
        if (strDecimalesRec.length() == 3)
            strDecimalesRec = strDecimalesRec + "0";
        
        int comaIndx=strDecimalesVol.indexOf('.');
        if(comaIndx>0)
        {
            //Los dos primeros decimales
            strDecimalesVol=strDecimalesVol.substring(comaIndx+1, comaIndx+3);         			
        }
        else
        {                                     
            comaIndx=strDecimalesVol.indexOf(',');
            if(comaIndx>0)
            {
                //Los dos primeros decimales
                strDecimalesVol=strDecimalesVol.substring(comaIndx+1, comaIndx+3);
            }
        }
        
        comaIndx=strDecimalesRec.indexOf('.');
        if(comaIndx>0)
        {
            //Los dos primeros decimales
            strDecimalesRec=strDecimalesRec.substring(comaIndx+1, comaIndx+3);         			
        }
        else
        {                                     
            comaIndx=strDecimalesRec.indexOf(',');
            if(comaIndx>0)
            {
                //Los dos primeros decimales
                strDecimalesRec=strDecimalesRec.substring(comaIndx+1, comaIndx+3);
            }
        }
        
        // Each period goes through the same rules as obtenerDCReferencia60: 99 minus the two
        // decimals, padding to two digits, and "00" mapped to "99".
        int digitoControlVol = 99 - Integer.parseInt(strDecimalesVol);
        String strDigitoControlVol = new Integer(digitoControlVol).toString();
        
        if (strDigitoControlVol.length() == 1)
            strDigitoControlVol = "0" + strDigitoControlVol;

        if (strDigitoControlVol.equals("00"))
            strDigitoControlVol = "99";
        
        int digitoControlRec = 99 - Integer.parseInt(strDecimalesRec);
        String strDigitoControlRec = new Integer(digitoControlRec).toString();
        
        if (strDigitoControlRec.length() == 1)
            strDigitoControlRec = "0" + strDigitoControlRec;

        if (strDigitoControlRec.equals("00"))
            strDigitoControlRec = "99";
        
        // Voluntary code first, surcharge second. For example, "48" and "99" give "4899", which
        // validarDC60 compares with the last four characters of the reference.
        return strDigitoControlVol + strDigitoControlRec;
        
    }
}
