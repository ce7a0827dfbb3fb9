/*
 * Stand-in for Obfuscator of the carrier's (FET) licensing SDK, which no registry serves.
 */
package net.fet.android.licensing;

public interface Obfuscator
{
}
