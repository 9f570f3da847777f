/*
 * Completes an ORDER BY whose leading key is already sorted. Rows pass through groupRows in
 * batches and are grouped by the leading key from the first source. Within each group they are
 * buffered under the trailing key from the second source and released when the leading key changes
 * or a flush is requested. init must run before groupRows; otherwise groupRows returns its input
 * unchanged.
 */
package EvriLor;

import java.util.ArrayList;
import java.util.List;

class RowGroupBuffer {
    private ArgumentList leftSource;
    private ArgumentList rightSource;
    private ExecutionContext context;
    private RowKey previousKey;
    private KeyedBuffer<RowKey, ResultCursor> buffer;

    public void init(List<ArgumentList> sources,
                     ExecutionContext userContext) throws Exception {
        // Grouping is enabled only with at least two sources where the first is sorted and the
        // second needs sorting. In every other case leftSource stays null and groupRows passes
        // rows through.
        if (sources != null && sources.size() > 1) {
            ArgumentList firstSource = sources.get(0);
            ArgumentList secondSource = sources.get(1);
            if (firstSource.isSorted() && secondSource.needsSorting()) {
                this.leftSource = firstSource;
                this.rightSource = secondSource;
            }
        }
        this.context = userContext;
        if (this.leftSource != null) {
            DebugContext debug = DebugLog.forSession(userContext.getSession());
            debug.write(
                    "ORDER BY will be completed with partial list : " +
                            ExpressionFormatter.getInstance()
                                    .format(((ExpressionListNode) this.rightSource).getExpressions()),
                    DebugCategory.COMMENTS);
            // Both key expressions are opened with the user context before any row is evaluated in
            // groupRows.
            this.rightSource.open(userContext);
            this.leftSource.open(userContext);
            this.buffer = new KeyedBuffer<RowKey, ResultCursor>(
                    userContext);
        }
    }

    private void flushBuffer(List<ResultCursor> target) {
        for (ResultCursor cursor : this.buffer.values()) {
            target.add(cursor);
        }
        // Clearing after copying starts an empty buffer for the next leading key.
        this.buffer.clear();
    }

    /**
     * Rows sharing the same leading key are buffered, sorted by the trailing
     * key, and released once the leading key changes (or on flush).
     */
    public List<ResultCursor> groupRows(
            List<ResultCursor> inputRows, boolean flush) throws Exception {
        if (this.leftSource == null) {
            return inputRows;
        }

        ArrayList<ResultCursor> completeRows = new ArrayList<ResultCursor>();
        for (ResultCursor current : inputRows) {
            RowKey leftHandKey = (RowKey) this.leftSource.evaluate(current);
            // previousKey survives between calls, so a group can span batches. For leading keys A,
            // A, B, the two A rows are flushed when B arrives, and B stays buffered.
            if (this.previousKey != null) {
                int comparison = this.previousKey.compare(
                        leftHandKey, this.context);
                if (comparison != 0) {
                    flushBuffer(completeRows);
                }
            }
            this.previousKey = leftHandKey;
            RowKey rightHandKey = (RowKey) this.rightSource.evaluate(
                    current);
            this.buffer.put(rightHandKey, current);
        }

        // Without flush, the last group is held for the next call, so the final call must pass
        // true or those rows are never returned.
        if (flush) {
            flushBuffer(completeRows);
        }
        return completeRows;
    }

}
