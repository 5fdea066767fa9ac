// Stand-in loader: the slf4j binding of the run; the mod's log lines are printed as "[log] ...".
package standin.loader;

import org.slf4j.ILoggerFactory;
import org.slf4j.IMarkerFactory;
import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.BasicMarkerFactory;
import org.slf4j.helpers.LegacyAbstractLogger;
import org.slf4j.helpers.MessageFormatter;
import org.slf4j.helpers.NOPMDCAdapter;
import org.slf4j.spi.MDCAdapter;
import org.slf4j.spi.SLF4JServiceProvider;

public class LogProvider implements SLF4JServiceProvider {
    private final IMarkerFactory markers = new BasicMarkerFactory();
    private final MDCAdapter mdc = new NOPMDCAdapter();

    @Override
    public ILoggerFactory getLoggerFactory() {
        return ConsoleLogger::new;
    }

    @Override
    public IMarkerFactory getMarkerFactory() {
        return markers;
    }

    @Override
    public MDCAdapter getMDCAdapter() {
        return mdc;
    }

    @Override
    public String getRequestedApiVersion() {
        return "2.0.99";
    }

    @Override
    public void initialize() {}

    private static final class ConsoleLogger extends LegacyAbstractLogger {
        ConsoleLogger(String name) {
            this.name = name;
        }

        @Override
        public boolean isTraceEnabled() { return false; }
        @Override
        public boolean isDebugEnabled() { return false; }
        @Override
        public boolean isInfoEnabled() { return true; }
        @Override
        public boolean isWarnEnabled() { return true; }
        @Override
        public boolean isErrorEnabled() { return true; }

        @Override
        protected String getFullyQualifiedCallerName() {
            return null;
        }

        /**
         * Only INFO lines lose the level name; the marker is ignored and a throwable appears only
         * as its toString in parentheses, with no stack trace.
         */
        @Override
        protected void handleNormalizedLoggingCall(Level level, Marker marker, String message, Object[] args, Throwable error) {
            String text = MessageFormatter.basicArrayFormat(message, args);
            Out.line("log", level == Level.INFO ? text : level + " " + text + (error == null ? "" : " (" + error + ")"));
        }
    }
}
