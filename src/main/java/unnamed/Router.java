/*
 * Process-wide entry point that holds one ProviderRegistry and forwards route lookups and action
 * calls to the provider named in ActionParams. executeAction parses the provider's handleAction
 * response into a type, invokeAction returns getActionResult unchanged, and dispatchAction
 * forwards without a result. A missing provider yields null.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.router.RouterApp;

public class Router {

    public Class<? extends Activity> getActivity(String key) {
        return getRegistry().getRouters().getActivity(key);
    }

    private static ProviderRegistry getRegistry() {
        return Holder.registry;
    }

    public static Router getInstance() {
        return Holder.instance;
    }

    private Router() {
        // Runs during Holder's static initialization, after registry is assigned, because registry
        // is declared first.
        RouterApp.getInstance().initRoute(this);
    }

    public void registerProvider(ActionProvider provider) {
        getRegistry().registerProvider(provider);
    }


    public <T> T executeAction(ActionParams request, Class<T> clazz) {
        T result = null;
        ActionProvider provider = getRegistry().getProvider(request.getProviderName());
        if (provider != null) {
            try {
                ActionResponse response = provider.handleAction(request);
                // A null key asks for the whole result: the raw string for String.class, otherwise
                // the JSON parsed into clazz.
                result = BizResponseUtils.parseResultField(response, clazz, null);
            } catch (Exception e) {
                // Exceptions from the provider or from parsing leave result null.
                e.printStackTrace();
            }
        }
        return result;
    }


    private <T> void sendProviderNotFound(ActionParams params, final ActionBusiness.ActionResultListener<T> resultListener) {
        ActionResponse actionResponse = new ActionResponse(params);
        actionResponse.setErrorCode("ERROR_PROVIDER_NOT_FOUND");
        actionResponse.setErrorMsg("provider not found");

        // The error response reaches a caller only through the listener, and dispatchAction passes
        // none.
        if (resultListener != null) {
            resultListener.onResult(actionResponse, null, params.getActionName());
        }
    }

    public void dispatchAction(ActionParams actionParams) {

        ActionProvider provider = getRegistry().getProvider(actionParams.getProviderName());
        if (provider != null) {
            provider.dispatchAction(actionParams);
        } else {
            sendProviderNotFound(actionParams, (ActionBusiness.ActionResultListener) null);
        }
    }

    public Object invokeAction(ActionParams actionParams) {
        ActionProvider provider = getRegistry().getProvider(actionParams.getProviderName());
        Object result = null;
        if (provider != null) {
            result = provider.getActionResult(actionParams);
        }
        return result;
    }

    /**
     * Holder defers creating the registry and the Router until first use, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class Holder {
        static ProviderRegistry registry = new ProviderRegistry();
        static Router instance = new Router();
    }
}
