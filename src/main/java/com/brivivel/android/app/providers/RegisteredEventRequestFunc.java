/*
 * RxJava Func1 that turns each String item into a provider.eventRequest call. The RpcRequest, the
 * response Class and a leading String are fixed at creation. The incoming item is passed last,
 * after firstArg, so one instance can issue the same request for many streamed values.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.rpc.RpcRequest;

final class RegisteredEventRequestFunc implements rx.functions.Func1 {
    private final SocialProvider provider;

    private final RpcRequest request;

    /**
     * Raw Class handed to eventRequest unchanged; nothing here checks that it matches the request.
     */
    private final Class responseType;

    private final String firstArg;

    private RegisteredEventRequestFunc(final SocialProvider provider,
                                       final RpcRequest request,
                                       final Class responseType,
                                       final String firstArg) {
        this.provider = provider;
        this.request = request;
        this.responseType = responseType;
        this.firstArg = firstArg;
    }

    public static rx.functions.Func1 create(final SocialProvider provider,
                                  final RpcRequest request,
                                  final Class responseType,
                                  final String firstArg) {
        return new RegisteredEventRequestFunc(provider, request, responseType, firstArg);
    }

    @Override
    public Object call(Object arg1) {
        // Example: an instance created with firstArg "a" that receives item "b" calls
        // eventRequest(request, responseType, "a", "b").
        return provider.eventRequest(request, responseType, firstArg, (String) arg1);
    }
}
