/*
 * Callback base class: only onResult must be implemented, and onStart, onProgress and onError do
 * nothing by default.
 */
package unnamed;

public abstract class ResponseCallback<T> {

	public void onStart() {
		
	}

	public void onProgress(int current) {
        
	}

	public void onError(int code, String msg) {
        
	}
	
	abstract public void onResult(T data, int token);
}
