/*
 * Marker interface with no members.
 */
package com.SelbeVex.GraphUtil;

public interface HMockWidget {
	

	
	
}
