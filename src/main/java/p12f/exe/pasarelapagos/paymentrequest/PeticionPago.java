package p12f.exe.pasarelapagos.paymentrequest;

import p12f.exe.pasarelapagos.objects.Pago;

/**
 * Peticion de pago
 */
public class PeticionPago extends Pago
{
}
