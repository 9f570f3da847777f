/*
 * Expression function that caches parsed JSON for each call site and row. When argument 0 is a
 * FunctionCall, a CacheEntry is looked up in the Hashtable from b().n(), under a key built from
 * the call's d() and e(). If the entry already holds the current cursor row, its QueryBuilder is
 * returned without evaluating again. Otherwise the argument is evaluated to text and loaded into
 * the entry. Every other argument, and a non-FunctionCall first argument, is left to the
 * superclass.
 */
package EvriLor;

import java.util.Hashtable;

class JsonExtractFunction extends ExpressionFunction
{

    public JsonExtractFunction(FunctionContext context, String name, ColumnInfo column, ArgumentList args, SourceLocation location)
    {
        super(context, column, name, args, location);
    }

    @Override
    protected Object evaluate(final int i, ResultCursor cursor, EvalValue value, boolean convert) throws Exception
    {
        if (i == 0)
        {
            if (value instanceof FunctionCall)
            {
                CacheEntry entry = getCacheEntry((FunctionCall) value);
                int rowIndex = cursor.a();
                // A match means this row's JSON was already parsed, so the evaluation and parsing
                // are skipped.
                if (entry.matches(rowIndex))
                {
                    return entry.query;
                }
                String json = (String) super.evaluate(i, cursor, value, convert);
                // When Strings.a flags the text, SqlConstants.e is returned and the entry keeps
                // its old row index. The same row is then evaluated again on the next call.
                if (Strings.a(json))
                {
                    return SqlConstants.e;
                }
                entry.load(rowIndex, json);
                return entry.query;
            }
        }
        return super.evaluate(i, cursor, value, convert);
    }

    private CacheEntry getCacheEntry(FunctionCall call) throws Exception
    {
        // Entries live in a shared Hashtable rather than in this object, so every evaluation that
        // builds the same key reuses one entry.
        Hashtable store = b().n();
        String key = buildStateKey(call);
        CacheEntry entry;
        if (store.containsKey(key))
        {
            entry = (CacheEntry) store.get(key);
        }
        else
        {
            entry = new CacheEntry();
            store.put(key, entry);
        }
        return entry;
    }

    private static String buildStateKey(FunctionCall call) throws Exception
    {
        ColumnReference contextKey = new ColumnReference(call.d(), call.e());
        SqlItemList<ColumnReference> keys = new SqlItemList();
        keys.add(contextKey);
        String keyText = JsonSerializer.c().e(keys);
        // The fixed prefix keeps these keys apart from other entries in the same store.
        return "JSONCoreFunc:QueryContextStateStoreKey:" + keyText;
    }

    class CacheEntry
    {

        public void load(int rowIndex, String json)
        {
            // An existing builder is reset with l() and then configured again, so options and
            // content from the previous row do not carry over.
            if (query == null)
            {
                query = new QueryBuilder(null);
            }
            else
            {
                query.l();
            }
            query.a(true);
            query.i("CacheContent=False");
            query.i("FireEventsOnBrackets=True");
            query.i("StringProcessingOptions=1");
            query.l(json);
            cachedRowIndex = rowIndex;
        }

        public boolean matches(int rowIndex)
        {
            return cachedRowIndex == rowIndex;
        }

        public QueryBuilder query;
        private int cachedRowIndex;

        CacheEntry()
        {
            // Starting at -1 means a fresh entry matches no row index other than -1.
            cachedRowIndex = -1;
        }
    }


    public static final String FUNCTION_NAMES[] = {
            "JSON_EXTRACT", "JSON_COUNT", "JSON_SUM", "JSON_MIN", "JSON_MAX"
    };

}
