/*
 * Looks up an asset by a string key and the requested type.
 */
package com.lorbenia.talos.runtime.assets;

public interface AssetProvider {

    <T> T findAsset(String text, Class<T> type);
}
