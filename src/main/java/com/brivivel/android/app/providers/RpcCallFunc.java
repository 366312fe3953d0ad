/*
 * RxJava Func1 that turns each String item into a SocialProvider.rpc call. The RpcRequest, the
 * response Class and three leading Strings are fixed at creation. The item is added as the last
 * argument, so the order is request, type, first, second, third, item. The captured Strings are
 * passed on without any check, null included.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.rpc.RpcRequest;

final class RpcCallFunc implements rx.functions.Func1 {
    private final SocialProvider provider;

    private final RpcRequest request;

    private final Class responseType;

    private final String firstArg;

    private final String secondArg;

    private final String thirdArg;

    private RpcCallFunc(final SocialProvider provider,
                        final RpcRequest request,
                        final Class responseType,
                        final String firstArg,
                        final String secondArg,
                        final String thirdArg) {
        this.provider = provider;
        this.request = request;
        this.responseType = responseType;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    public static rx.functions.Func1 create(final SocialProvider provider,
                                  final RpcRequest request,
                                  final Class responseType,
                                  final String firstArg,
                                  final String secondArg,
                                  final String thirdArg) {
        return new RpcCallFunc(provider, request, responseType, firstArg, secondArg, thirdArg);
    }

    @Override
    public Object call(Object arg1) {
        // Example: an instance created with "a", "b", "c" that receives item "d" calls
        // rpc(request, responseType, "a", "b", "c", "d").
        return provider.rpc(request, responseType, firstArg, secondArg, thirdArg, (String) arg1);
    }
}
