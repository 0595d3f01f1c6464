/*
 * STAND-IN for BzdConfigException of EJIE's R01F framework, which no registry serves:
 * thrown when a business delegate can't be set up.
 */
package com.ejie.r01f.businessdelegate;

public class BzdConfigException extends Exception
{
	public BzdConfigException(String msg)
	{
		super(msg);
	}
}
