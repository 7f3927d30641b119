/*
 * Counts elapsed seconds, adding one per tick and going back to zero on reset, and formats them as
 * zero-padded HH:MM:SS using one reused builder.
 */
package unnamed;

public class MediaFileCache {
	
	/**
	 * seconds.
	 */
	private long seconds;
	
	private StringBuilder builder;
	
	public MediaFileCache() {
		seconds = 0;
		builder = new StringBuilder();
	}
	
	public void tick() {
		this.seconds++;
	}
	
	public void reset() {
		seconds = 0;
	}
	
	public long getSeconds() {
		return seconds;
	}
	
	public String formatElapsed() {
		// Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, formatted as "01:02:05".
		// Hours above 99 print all their digits.
		int h = (int)(seconds / 3600);
		int m = (int)(seconds % 3600 / 60);
		int s = (int)(seconds % 3600 % 60);
		builder.delete(0, builder.length());
		if (h < 10) {
			builder.append("0");
		}
		builder.append(String.valueOf(h) + ":");
		if (m < 10) {
			builder.append("0");
		}
		builder.append(String.valueOf(m) + ":");
		if (s < 10) {
			builder.append("0");
		}
		builder.append(String.valueOf(s));
		return builder.toString();
	}
	
}
