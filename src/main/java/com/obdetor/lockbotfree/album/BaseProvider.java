/*
 * Abstract base that implements AlbumProviderIntf without adding any members.
 */
package com.obdetor.lockbotfree.album;

public abstract class BaseProvider implements AlbumProviderIntf {

}
