/*
 * Stand-in for AESObfuscator of the carrier's (FET) licensing SDK, which no registry serves. Nothing
 * is stored, so nothing is obfuscated.
 */
package net.fet.android.licensing;

public class AESObfuscator implements Obfuscator
{
	public AESObfuscator(byte[] salt, String applicationId, String deviceId)
	{
	}
}
