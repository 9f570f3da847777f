/*
 * Runs a query, given as text or as a request source, through the engine, and collects the results
 * with a listener attached to the connection's statement. getResults and release take the
 * collected rows out of the holder.
 */
package EvriLor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class QueryResultsCommand extends QueryCommand{

  private ResultHolder resultHolder;

  public QueryResultsCommand(CommandContext c, ResultContext ctx, Object query, Hashtable props){
     super(c,ctx,query,props);
  }

     @Override
     public void executeQuery() throws Exception{

        ParsedQuery query = null;

        // Only a String query object is parsed.
        if(queryObject instanceof String){
           query = engine.parse((String)queryObject);
        }
        
        // results are collected for a parsed query or a metadata source
        if (query !=null || queryObject instanceof RequestSource){
            // The listener is attached before the run, so rows produced during the run reach the
            // holder. connection must be an AsyncStatement, or the cast throws.
            resultHolder = new ResultHolder();

            ((AsyncStatement)connection).getStatement().addListener(new ResultCollector(resultHolder));
        }

        // Any query object that is neither a RequestSource nor a parseable String runs nothing.
        if(queryObject instanceof RequestSource){
            engine.runSource(connection,(RequestSource)queryObject,properties);

        }else if(query!=null){

            engine.runQuery(connection,query,properties);
        }
    }

    @Override
    public List<ResultRow> getResults() throws Exception{

       List<ResultRow> rows = null;
       if( resultHolder !=null){
         rows = resultHolder.takeRows();

       }

       // Never returns null: with no holder or no rows, the result is an empty list.
       if(rows == null){

         return new ArrayList<ResultRow>();
       }
       return rows;
    }

    @Override
    public void release(){
        if(this.resultHolder !=null){

          // Taking the rows empties the holder.
          resultHolder.takeRows();
        }
    }

}
