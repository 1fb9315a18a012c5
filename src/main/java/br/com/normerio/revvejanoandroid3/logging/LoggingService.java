/*
 * Collects named fields of a client event in a builder and writes them as one warning under the
 * folio-processing log category. Callers get a fresh builder from createLogBuilder, chain the
 * setters in any order, then call send. The service itself keeps no state.
 */
package br.com.normerio.revvejanoandroid3.logging;

import br.com.normerio.revvejanoandroid3.debug.log.DpsLog;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLogCategory;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reports client events, built with a LogBuilder, to the log.
 */
@Singleton
public class LoggingService {

    public enum ClientEvent { VIEWER_ARTICLE_ERROR }

    public enum ClientEventErrorType { MISSING_DATA, XML_PARSE }

    public enum ClientEventUnderlyingReason { CANNOT_LOAD_ARTICLE }

    @Inject
    public LoggingService() {
    }

    public LogBuilder createLogBuilder() {
        return new LogBuilder();
    }

    public static class LogBuilder {

        /**
         * LinkedHashMap keeps fields in the order they were first set, so the logged text follows
         * the call order. Setting a field again replaces its value but keeps its place, and null
         * values are stored as given.
         */
        private final Map<String, Object> _values = new LinkedHashMap<String, Object>();

        public LogBuilder setIssueId(String issueId) {
            return set("issueId", issueId);
        }

        public LogBuilder setClientEvent(ClientEvent clientEvent) {
            return set("clientEvent", clientEvent);
        }

        public LogBuilder setClientEventErrorType(ClientEventErrorType errorType) {
            return set("clientEventErrorType", errorType);
        }

        public LogBuilder setArticleId(String articleId) {
            return set("articleId", articleId);
        }

        public LogBuilder setClientEventUnderlyingReason(ClientEventUnderlyingReason reason) {
            return set("clientEventUnderlyingReason", reason);
        }

        /**
         * Passes the whole map as the format argument and clears nothing, so sending twice logs
         * the same fields twice.
         */
        public void send() {
            DpsLog.w(DpsLogCategory.FOLIO_PROCESSING, "Client event %s", _values);
        }

        private LogBuilder set(String name, Object value) {
            _values.put(name, value);
            return this;
        }
    }
}
