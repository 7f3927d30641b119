/*
 * Holds one API call's named string params, plus a second map of values keyed by index strings
 * that callers fill through the live map getIndexedParams returns.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest {
	private Map<String, String> params;
	private Map<String, String> indexedValues;
	
	private boolean enabled = false;
	
	public ApiRequest(){
		this.params = new HashMap<String, String>();
		this.indexedValues = new HashMap<String, String>();
	}
	
	public String getParam(String key) {
		return this.params.get(key);
	}
	
	/**
	 * A null key or null value is dropped silently, so getParam later returns null for that key.
	 */
	public void putParam(String key, String value) {
		if (key != null && value != null)
		    this.params.put(key, value);
	}
	
	public Map<String, String> getIndexedParams() {
		return this.indexedValues;
	}
	
	public String getIndexedValue(String index) {
		return this.indexedValues.get(index);
	}
}
