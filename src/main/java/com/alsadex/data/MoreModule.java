/*
 * Supplies the "more" module, adding only its key to the base; getInstance rebuilds the cached
 * instance under the class lock when isStale reports it.
 */
package com.alsadex.data;

public class MoreModule extends ModuleBase {
	private static MoreModule instance;

	public static MoreModule getInstance() {
		if (isStale(instance)) {
			synchronized (MoreModule.class) {
				if( isStale(instance) ) {
					instance = new MoreModule();
				}
			}
		}
		return instance;
	}

	public static String getModuleKey() {
		return "more";
	}

	@Override
	public String getModuleName() {
		return getModuleKey();
	}
}
