/*
 * STAND-IN for R01FLog of EJIE's R01F framework, which no registry serves.
 * It hands each log on to the java.util.logging.Logger of the same name.
 */
package com.ejie.r01f.log;

import java.util.logging.Logger;

public class R01FLog
{
	public static Logger to(String name)
	{
		return Logger.getLogger(name);
	}
}
