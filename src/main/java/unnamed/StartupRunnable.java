/*
 * Loads configuration and hands the loader, with a prediction built from this runnable, to
 * TaskRunner; exceptions are swallowed.
 */
package unnamed;

final class StartupRunnable implements Runnable {

    @Override
    public void run() {
        try {
            ConfigLoader configLoader = new ConfigLoader();
            configLoader.load();
            TaskRunner.execute(configLoader, new WeexCachePrediction(this), 1);
        } catch (Exception e) { }
    }

}
