// Page-side half of the web view bridge: pages register named handlers, and the app delivers
// messages as JSON strings through _handleMessageFromJava.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var handlers = {};
    var receiveQueue = [];
    function dispatch(messageJSON) {
        var message = JSON.parse(messageJSON);
        var handler = message.handlerName ? handlers[message.handlerName] : bridge.defaultHandler;
        if (handler) {
            handler(message.data);
        }
    }
    var bridge = window.WebViewJavascriptBridge = {
        defaultHandler: null,
        init: function (defaultHandler) {
            bridge.defaultHandler = defaultHandler;
            var queue = receiveQueue;
            receiveQueue = null;
            for (var i = 0; i < queue.length; i++) {
                dispatch(queue[i]);
            }
        },
        registerHandler: function (name, handler) {
            handlers[name] = handler;
        },
        _handleMessageFromJava: function (messageJSON) {
            if (receiveQueue) {
                receiveQueue.push(messageJSON);
            } else {
                dispatch(messageJSON);
            }
        }
    };
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady');
    event.bridge = bridge;
    document.dispatchEvent(event);
})();
