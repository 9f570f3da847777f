/*
 * Translates a parsed SQL SELECT into one Cypher query string. toCypher starts buildQuery, which
 * records node labels in tableVariables and path variables in pathVariables, recurses down the
 * join chain, and then appends WITH, WHERE, the collected CALL blocks, RETURN, ORDER BY, SKIP and
 * LIMIT in that order. appendCondition walks the WHERE tree: it writes inline predicates into the
 * clause being built and diverts subquery conditions into CALL blocks in the shared subqueries
 * buffer, with subqueryDepth marking that it is inside one. buildReturnClause fills
 * returnExpressions, returnAliases and resultKeyMap, which map RETURN aliases back to SQL column
 * names.
 */
package EvriLor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Holds per-translation state that only the constructor and the top of buildQuery initialise, so
 * one instance serves one top-level query. appendCondition builds a separate instance for each NOT
 * IN subquery so that query's state stays apart from this one.
 */
public class CypherTranslator extends BaseQueryProcessor implements Initializable {
    /**
     * Maps each RETURN alias, with backticks removed, to a case-folded result key.
     * buildReturnClause adds an entry for every starred column, but for plain columns only when
     * join filters or a cross join exist.
     */
    public HashMap<String, String> resultKeyMap = new HashMap<>();
    /**
     * Maps a SQL table name or alias to the label resolved by Neo4jSchemaUtils.resolveTable. Later
     * puts under the same key overwrite earlier ones, and buildMatchClause reads the label for a
     * node table from here.
     */
    public HashMap<String, String> tableVariables = new HashMap<>();
    /**
     * Index-aligned with returnExpressions and replaced on every buildReturnClause call. The
     * top-level RETURN is built after every CALL block, so after toCypher the list holds the
     * top-level aliases.
     */
    public ArrayList<String> returnAliases;
    /**
     * Characters that escapeRegex backslash-escapes before LIKE wildcards are converted. The
     * percent sign, underscore and backslash are not in the set, so they survive for
     * replaceUnescaped to handle.
     */
    private static Pattern regexMetaChars = Pattern.compile("[\\{\\}\\(\\)\\[\\]\\.\\+\\*\\?\\^\\$\\|]");
    private ResultContext context;
    private ConnectionConfig connection;
    /**
     * Cypher expressions for the RETURN clause, in select-column order. Entry j pairs with
     * returnAliases entry j.
     */
    private ArrayList<String> returnExpressions;
    /**
     * Accumulates the CALL{...} blocks that appendCondition writes for subquery conditions. The
     * top level appends the whole buffer once, right after its WHERE clause.
     */
    private StringBuilder subqueries;
    /**
     * Number of SubqueryExpression translations in progress. While it is above zero, RETURN gets
     * DISTINCT and a WHERE without join filters gets a leading WITH *.
     */
    private int subqueryDepth;
    /**
     * Top-level SELECT, set by buildQuery before any RETURN is built, because buildReturnClause
     * reads its isDistinct flag.
     */
    SelectQuery query;
    /**
     * Join conditions gathered while recursing through joins. buildWhereClause writes them first,
     * joined by AND, with null metadata.
     */
    ArrayList<Expression> extraFilters;
    ArrayList<String> aliases;
    /**
     * Variables carried through WITH into later clauses and CALL blocks. It is recreated only for
     * the top-level FROM item, so joined tables append to the same list.
     */
    ArrayList<String> pathVariables;
    /**
     * Defaults to 0, so idFunctionName returns id until setNeo4jVersion is called.
     */
    private int neo4jVersion ;

    /**
     * Once a CROSS join is seen it stays true, so that joined table and every one after it are
     * matched with OPTIONAL MATCH. Plain return columns also get resultKeyMap entries from then
     * on.
     */
    boolean crossJoin = false;

    /**
     * The connection is read from the context under the key connection and is used for every
     * table-metadata lookup. The constructor only allocates buffers; pathVariables is created
     * later by buildQuery.
     */
    public CypherTranslator( ResultContext rc) throws ProcessingException {
        this.subqueries = new StringBuilder();
        this.subqueryDepth = 0;
        this.extraFilters = new ArrayList<Expression>();
        this.aliases = new ArrayList<String>();
        this.context = rc;
        this.connection = (ConnectionConfig)this.context.getObject("connection");
    }

    /**
     * No setup is needed here: the constructor and buildQuery initialise all state.
     */
    @Override
    public void initialize() throws Exception {
    }

    /**
     * Entry point for a whole SELECT. The FROM item is cast to TableRef in buildQuery, so the
     * top-level FROM must be a plain table that carries any joins.
     */
    protected String toCypher(SelectQuery select) throws ProcessingException {
        return this.buildQuery(select, select.getFrom(), true);
    }

    /**
     * topLevel is true for the top-level FROM item. Each joined item recurses with topLevel false and
     * adds only its MATCH and those of further nested joins. Join conditions go to extraFilters
     * and are written once, in the top-level WHERE.
     */
    protected String buildQuery(SelectQuery select, FromItem from, boolean topLevel) throws ProcessingException {
        // Only the top level resets the list; nested join calls append to it, so the final WITH
        // names the variables of every joined table.
        if (topLevel) {
            this.pathVariables = new ArrayList<String>();
        }

        StringBuilder cypher = new StringBuilder();
        boolean relationship = false;
        boolean hasJoin = false;
        TableRef tRef;
        // For a joined item the FROM value is a JoinNode. Its condition is deferred to
        // extraFilters rather than written next to its MATCH.
        if (!topLevel) {
            JoinNode jNode = (JoinNode)from;
            tRef = jNode.getTable();
            if (jNode.getCondition() != null) {
                this.extraFilters.add(jNode.getCondition());
            }

            // crossJoin is set before this table's MATCH is built at the buildMatchClause call
            // below, so this table already gets OPTIONAL MATCH.
            if (jNode.getType() == JoinType.CROSS) {
                this.crossJoin = true;
            }
        } else {
            this.query = select;
            tRef = (TableRef)from;
        }

        try {
            String tableName = tRef.getName();
            SqlItemList<ColumnSpec> selectColumns = select.getColumns();
            // When every select column is an ExpressionColumn, including an empty column list,
            // only a RETURN clause is produced, with no MATCH or WHERE. For example, a select of
            // just 1+1 yields RETURN followed by the literal expression and its alias.
            if (this.isRawColumnList(selectColumns)) {
                return this.buildReturnClause(tRef, selectColumns, false);
            } else {
                // MetadataRegistry.getTable is used only to confirm that the table exists and to
                // read its type attribute. Column metadata for MATCH and WHERE comes from
                // connection.getTableMetadata.
                TableMetadata tableFromMetaData = MetadataRegistry.getTable(this.connection, tableName, true);
                if (tableFromMetaData == null) {
                    throw ResponseErrorFactory.create(ErrorCategory.METADATA, 0, "No table found with table name matching: {0}.", new Object[]{tableName});
                } else {
                    TableMetadata metaData = this.connection.getTableMetadata(null, null, tableName);
                    // buildMatchClause reads the label back from tableVariables under
                    // tRef.getName(), so this entry must exist before it runs.
                    this.tableVariables.put(tRef.getName(), Neo4jSchemaUtils.resolveTable(this.context, tRef).getName());

                    // Registers a label for every select column's table, falling back to tRef when
                    // the column is unqualified, so qualified columns from joined tables resolve
                    // later.
                    for(int i = 0; i < selectColumns.size(); ++i) {
                        ColumnSpec column = selectColumns.get(i);
                        TableRef tRefAlias;
                        String alias;
                        if (column.getTable() != null) {
                            tRefAlias = Neo4jSchemaUtils.resolveTable(this.context, column.getTable());
                            alias = column.getTableName();
                        } else {
                            tRefAlias = Neo4jSchemaUtils.resolveTable(this.context, tRef);
                            alias = tRef.getName();
                        }

                        this.tableVariables.put(alias, tRefAlias.getName());
                    }

                    // The joined table's label is registered under the join's table name before
                    // the recursive call builds its MATCH.
                    if (tRef.hasJoin()) {
                        this.tableVariables.put(tRef.getJoin().getTableName(), Neo4jSchemaUtils.resolveTable(this.context, tRef.getJoin().getTable()).getName());
                    }

                    if (ConfigUtils.equalsIgnoreCase(tableFromMetaData.getAttribute("type"), "relationship")) {
                        relationship = true;
                    }

                    // A relationship table contributes three path variables sharing one suffix,
                    // taken from index 6 onward of the first column's InternalTableAlias; a suffix
                    // of 1 gives source1, relationship1 and destination1. A node table contributes
                    // only its quoted alias.
                    if (relationship) {
                        String rowId = metaData.getColumn(0).getAttribute("InternalTableAlias").substring(6);
                        this.pathVariables.add("source" + rowId);
                        this.pathVariables.add("relationship" + rowId);
                        this.pathVariables.add("destination" + rowId);
                    } else {
                        this.pathVariables.add(Neo4jSchemaUtils.quote(tRef.getAlias()));
                    }

                    // This table's MATCH is written before the recursive call adds the nested
                    // join's MATCH, so MATCH clauses follow FROM order.
                    cypher.append(this.buildMatchClause(tRef, tRef.getAlias(), metaData, relationship, this.crossJoin));
                    if (tRef.hasJoin()) {
                        cypher.append(this.buildQuery(select, tRef.getJoin(), false));
                        hasJoin = true;
                    }

                    // Only the top level writes the trailing clauses. subqueries is appended after
                    // buildWhereClause because appendCondition fills that buffer while the WHERE
                    // is being built.
                    if (topLevel) {
                        cypher.append(this.buildWithClause(this.pathVariables));
                        cypher.append(this.buildWhereClause(select.getWhere(), this.extraFilters, tRef, metaData));
                        cypher.append(this.subqueries);
                        cypher.append(this.buildReturnClause(tRef, selectColumns, hasJoin));
                        cypher.append(this.buildOrderBy(select.getOrderBy(), null));
                        cypher.append(this.buildSkip(select.getOffset()));
                        cypher.append(this.buildLimit(select.getLimit()));
                    }

                    return cypher.toString();
                }
            }
        } catch (Exception e) {
            // Every exception, including the ProcessingException thrown above, is passed through
            // ExceptionFactory.wrap.
            throw ExceptionFactory.wrap(e);
        }
    }

    /**
     * Returns true only if no column is anything but an ExpressionColumn, which also makes an
     * empty list count as raw.
     */
    private boolean isRawColumnList(SqlItemList<ColumnSpec> selectColumns) {
        for (ColumnSpec col : selectColumns) {
            if (!(col instanceof ExpressionColumn)) {
                return false;
            }
        }

        return true;
    }

    /**
     * outer selects OPTIONAL MATCH. A node table becomes MATCH(alias:label), with the label read
     * from tableVariables under tRef.getName(). The trailing space lets the caller concatenate
     * clauses directly.
     */
    private String buildMatchClause(TableRef tRef, String tableAlias, TableMetadata metaData, boolean relationship, boolean outer) throws ProcessingException {
        StringBuilder cypher = new StringBuilder();
        String matchType = "MATCH(";
        if (outer) {
            matchType = "OPTIONAL MATCH(";
        }

        if (!relationship) {
            cypher.append(matchType).append(Neo4jSchemaUtils.quote(tableAlias)).append(":").append(Neo4jSchemaUtils.quote(this.tableVariables.get(tRef.getName()))).append(")");
        } else {
            String rowId = metaData.getColumn(0).getAttribute("InternalTableAlias").substring(6);
            // The table name is split into start label, relationship type and end label, giving
            // MATCH(source1:A)-[relationship1:R]->(destination1:B). Each name is passed through
            // Neo4jSchemaUtils.quote.
            String[] tables = Neo4jSchemaUtils.splitRelationship(tRef.getName());
            String startNode = tables[0];
            String relation = tables[1];
            String endNode = tables[2];
            cypher.append(matchType).append("source" + rowId).append(":").append(Neo4jSchemaUtils.quote(startNode)).append(")");
            cypher.append("-");
            cypher.append("[").append("relationship" + rowId).append(":").append(Neo4jSchemaUtils.quote(relation)).append("]");
            cypher.append("->");
            cypher.append("(").append("destination" + rowId).append(":").append(Neo4jSchemaUtils.quote(endNode)).append(")");
        }

        cypher.append(" ");
        return cypher.toString();
    }

    /**
     * Joins the variables with commas and no spaces, for example WITH
     * p,source1,relationship1,destination1 followed by a space. An empty list gives just WITH and
     * a space.
     */
    private String buildWithClause(ArrayList<String> pathVariables) {
        StringBuilder withCypher = new StringBuilder();
        withCypher.append("WITH ");

        for(int i = 0; i < pathVariables.size(); ++i) {
            if (i > 0) {
                withCypher.append(",");
            }

            withCypher.append(pathVariables.get(i));
        }

        withCypher.append(" ");
        return withCypher.toString();
    }

    /**
     * With join filters, WHERE lists them first and then the query's own condition. The AND before
     * that condition is left out when the whole condition is a subquery condition, because
     * appendCondition then writes into the CALL buffer and adds nothing to this clause.
     */
    private String buildWhereClause(Expression where, ArrayList<Expression> extraFilters, TableRef tRef, TableMetadata metaData) throws Exception {
        StringBuilder whereCypher = new StringBuilder();
        if (extraFilters != null && extraFilters.size() > 0) {
            whereCypher.append("WHERE ");

            int i;
            for(i = 0; i < extraFilters.size(); ++i) {
                if (i > 0) {
                    whereCypher.append(" AND ");
                }

                this.appendCondition(extraFilters.get(i), null, tRef, whereCypher);
            }

            if (where != null) {
                if (!this.isSubqueryCondition(where, null)) {
                    whereCypher.append(" AND ");
                }

                this.appendCondition(where, metaData, tRef, whereCypher);
            }

            whereCypher.append(" ");
        } else if (where != null) {
            if (!this.isSubqueryCondition(where, null)) {
                if (this.subqueryDepth > 0) {
                    whereCypher.append("WITH * ");
                }

                whereCypher.append("WHERE ");
            }

            this.appendCondition(where, metaData, tRef, whereCypher);
            whereCypher.append(" ");
        }

        return whereCypher.toString();
    }

    // Subquery conditions are emitted as CALL blocks instead of inline WHERE predicates.
    private boolean isSubqueryCondition(Expression where, Expression parent) {
        // An AND is a subquery condition only when both operands are; any other logical operator
        // is one when either operand is. For example, x IN (SELECT ...) AND a=1 gives false.
        if (where instanceof LogicalExpression) {
            if (((LogicalExpression)where).getOperator() == LogicalOperator.And) {
                return this.isSubqueryCondition(((LogicalExpression)where).getRight(), where) && this.isSubqueryCondition(((LogicalExpression)where).getLeft(), where);
            } else {
                return this.isSubqueryCondition(((LogicalExpression)where).getRight(), where) || this.isSubqueryCondition(((LogicalExpression)where).getLeft(), where);
            }
        } else if (!(where instanceof SubqueryExpression)) {
            // A NOT is checked through its operand, but a SubqueryExpression whose parent is NOT
            // returns false. NOT over a subquery is therefore written inline as NOT ... IN
            // COLLECT{...} instead of as a CALL block.
            if (where instanceof NotExpression) {
                return this.isSubqueryCondition(((NotExpression)where).getExpression(), where);
            } else {
                return false;
            }
        } else {
            return parent != null && parent instanceof NotExpression ? false : true;
        }
    }

    /**
     * Writes inline predicates into clause and subquery conditions into this.subqueries. A null
     * metaData marks join filters and CALL-block comparisons, which go through comparisonToCypher
     * instead of MetadataRegistry.readComparison.
     */
    public void appendCondition(Expression expression, TableMetadata metaData, TableRef tRef, StringBuilder clause) throws ProcessingException {
        if (expression instanceof LogicalExpression) {
            LogicalOperator op = ((LogicalExpression)expression).getOperator();
            // AND is written between the operands only when neither is a subquery condition.
            // Otherwise one side writes nothing to clause, so a=1 AND x IN (SELECT ...) leaves
            // only the a=1 text followed by a space, plus a CALL block.
            if (op == LogicalOperator.And) {
                this.appendCondition(((LogicalExpression)expression).getLeft(), metaData, tRef, clause);
                clause.append(" ");
                if (!this.isSubqueryCondition(((LogicalExpression)expression).getRight(), expression) && !this.isSubqueryCondition(((LogicalExpression)expression).getLeft(), expression)) {
                    clause.append(op.toString()).append(" ");
                }

                this.appendCondition(((LogicalExpression)expression).getRight(), metaData, tRef, clause);
            }

            if (op == LogicalOperator.Or) {
                // If either operand is a subquery condition (the right one is checked first), only
                // that operand is emitted. Otherwise left and right are written joined by OR, in
                // parentheses, so an OR inside an AND keeps its grouping.
                if (this.isSubqueryCondition(((LogicalExpression)expression).getRight(), expression)) {
                    this.appendCondition(((LogicalExpression)expression).getRight(), metaData, tRef, clause);
                } else if (this.isSubqueryCondition(((LogicalExpression)expression).getLeft(), expression)) {
                    this.appendCondition(((LogicalExpression)expression).getLeft(), metaData, tRef, clause);
                } else {
                    clause.append("(");
                    this.appendCondition(((LogicalExpression)expression).getLeft(), metaData, tRef, clause);
                    clause.append(" ").append(op.toString()).append(" ");
                    this.appendCondition(((LogicalExpression)expression).getRight(), metaData, tRef, clause);
                    clause.append(")");
                }
            }
        } else if (expression instanceof SubqueryExpression) {
            SubqueryExpression subQuery = (SubqueryExpression)expression;
            boolean relationship = false;
            boolean renamed = false;
            // subqueryDepth stays raised while the CALL block's WHERE and RETURN are built, which
            // adds WITH * and DISTINCT there. It is lowered only after the block is closed.
            ++this.subqueryDepth;

            try {
                SelectQuery subSelect = subQuery.getQuery();
                // Must run before the reads of subSelect.getFrom() below, because it swaps the
                // subquery's FROM item for a renamed one when its variable collides with an outer
                // one.
                if (this.aliasIfDuplicate(subSelect)) {
                    renamed = true;
                }

                String tableName = subSelect.getFrom().getName();
                TableMetadata tableFromMetaData = MetadataRegistry.getTable(this.connection, tableName, true);
                if (tableFromMetaData == null) {
                    throw ResponseErrorFactory.create(ErrorCategory.METADATA, 0, "No table found with table name matching: {0}.", new Object[]{tableName});
                } else {
                    TableMetadata subMetaData = this.connection.getTableMetadata(null, null, tableName);

                    Condition expr;
                    // For a column list on the left, each outer column is paired with the subquery
                    // column at the same position. The metaData-null comparison branch later ANDs
                    // the pairs, so (a,b) IN (SELECT c,d ...) becomes a=c AND b=d inside the
                    // block.
                    if (subQuery.getLeft() instanceof ExpressionList) {
                        if (((ExpressionList)subQuery.getLeft()).getExpressions().length != subQuery.getQuery().getColumns().size()) {
                            throw ResponseErrorFactory.create(ErrorCategory.SQL, 393220, "Incorrect query. Unequal number of attributes in outer and inner query.");
                        }

                        // normalizeOperator turns IN into = and NOT IN into <>, because inside the
                        // CALL block each matched row is compared singly.
                        expr = new ComparisonExpression(this.rebindArray(tRef, (ExpressionList)subQuery.getLeft()), this.normalizeOperator(subQuery.getOperator()), this.rebindArray(subSelect.getFrom(), this.toExpressionArray(subQuery.getQuery().getColumns())));
                    } else {
                        expr = new ComparisonExpression(this.rebindExpression(tRef, subQuery.getLeft()), this.normalizeOperator(subQuery.getOperator()), this.rebindExpression(subSelect.getFrom(), subQuery.getQuery().getColumns().get(0)));
                    }

                    // The subquery's own WHERE is ANDed after the comparison. When the FROM item
                    // was renamed, rebindQuery first points the subquery's columns at the new FROM
                    // item, changing that query in place.
                    if (subQuery.getQuery().getWhere() != null) {
                        if (renamed) {
                            SelectQuery reboundQuery = this.rebindQuery(subQuery.getQuery(), subSelect.getFrom());
                            expr = new LogicalExpression(expr, LogicalOperator.And, reboundQuery.getWhere());
                        } else {
                            expr = new LogicalExpression(expr, LogicalOperator.And, subQuery.getQuery().getWhere());
                        }
                    }

                    if (ConfigUtils.equalsIgnoreCase(tableFromMetaData.getAttribute("type"), "relationship")) {
                        relationship = true;
                    }

                    // The subquery table's label must be registered before buildMatchClause reads
                    // it.
                    this.tableVariables.put(subSelect.getTableName(), Neo4jSchemaUtils.resolveTable(this.context, subSelect.getFrom()).getName());
                    this.subqueries.append("CALL{");
                    // The WITH lists the outer variables before the subquery's own alias is added,
                    // importing only outer variables into the CALL block.
                    this.subqueries.append(this.buildWithClause(this.pathVariables));
                    // The size is saved so exactly the alias added next can be removed after the
                    // block is written. Subqueries nested in this block's WHERE still see it, but
                    // later CALL blocks do not.
                    int pathVariableBeforeSize = this.pathVariables.size();
                    this.pathVariables.add(Neo4jSchemaUtils.quote(subSelect.getFrom().getAlias()));
                    this.subqueries.append(this.buildMatchClause(subSelect.getFrom(), subSelect.getFrom().getAlias(), subMetaData, relationship, false));
                    this.subqueries.append(this.buildOrderBy(subSelect.getOrderBy(), subSelect.getFrom().getAlias()));
                    this.subqueries.append(this.buildSkip(subSelect.getOffset()));
                    this.subqueries.append(this.buildLimit(subSelect.getLimit()));
                    // The WHERE is written after ORDER BY, SKIP and LIMIT and is built with null
                    // metadata, so each comparison goes through comparisonToCypher.
                    this.subqueries.append(this.buildWhereClause(expr, null, subSelect.getFrom(), null));
                    this.subqueries.append(this.buildReturnClause(subSelect.getFrom(), subSelect.getColumns(), false));
                    this.subqueries.append("} ");
                    this.pathVariables.remove(pathVariableBeforeSize);
                    --this.subqueryDepth;
                }
            } catch (Exception e) {
                throw ExceptionFactory.wrap(e);
            }
        } else if (expression instanceof NotExpression) {
            TableMetadata colTable;
            // NOT over a subquery is written inline, for example NOT p.x IN COLLECT{MATCH ...
            // RETURN ...}. The inner query is translated by a fresh instance that is given the
            // same version, so both use the same id function.
            if (((NotExpression)expression).getExpression() instanceof SubqueryExpression) {
                SubqueryExpression subQuery = (SubqueryExpression)((NotExpression)expression).getExpression();
                colTable = this.resolveTableFor(expression, metaData);
                clause.append("NOT ");
                clause.append(this.expressionToCypher(subQuery.getLeft(), colTable, tRef));
                clause.append(" IN ");
                if (subQuery.getQuery() instanceof SelectQuery) {
                    clause.append("COLLECT{");
                    CypherTranslator processorCopy = new CypherTranslator(this.context);
                    processorCopy.setNeo4jVersion(this.neo4jVersion);
                    // The inner query's FROM item is renamed against this instance's path
                    // variables before the fresh instance translates it.
                    this.aliasIfDuplicate(subQuery.getQuery());
                    clause.append(processorCopy.toCypher((SelectQuery)subQuery.getQuery()));
                    clause.append("}");
                } else {
                    this.appendCondition(((NotExpression)expression).getExpression(), metaData, tRef, clause);
                }
            } else {
                // Any other NOT wraps its operand in parentheses, so NOT(a=1 OR b=2) keeps its
                // grouping.
                clause.append("NOT(");
                this.appendCondition(((NotExpression)expression).getExpression(), metaData, tRef, clause);
                clause.append(")");
            }
        } else {
            ComparisonExpression compExp;
            // With null metadata (join filters and CALL-block comparisons), two column lists are
            // compared pairwise and ANDed, with the loop running over the left list's length. A
            // single pair is written once through comparisonToCypher.
            if (metaData == null) {
                compExp = (ComparisonExpression)expression;
                Operator operator = compExp.getOperator();
                Expression leftExp = compExp.getLeft();
                Expression rightExp = compExp.getRight();
                if (leftExp instanceof ExpressionList && rightExp instanceof ExpressionList) {
                    Expression[] leftItems = ((ExpressionList)leftExp).getExpressions();
                    Expression[] rightItems = ((ExpressionList)rightExp).getExpressions();

                    for(int i = 0; i < leftItems.length; ++i) {
                        if (i > 0) {
                            clause.append(" AND ");
                        }

                        clause.append(this.comparisonToCypher(leftItems[i], rightItems[i], operator, metaData, tRef));
                    }
                } else {
                    clause.append(this.comparisonToCypher(leftExp, rightExp, operator, metaData, tRef));
                }
            } else if (!(((ComparisonExpression)expression).getLeft() instanceof FunctionColumn) && !(((ComparisonExpression)expression).getRight() instanceof FunctionColumn)) {
                compExp = (ComparisonExpression)expression;
                TableMetadata colTable = this.resolveTableFor(expression, metaData);
                Holder col = new Holder();
                Holder valueHolder = new Holder();
                Operator operator = compExp.getOperator();
                // MetadataRegistry.readComparison fills col and valueHolder. When it returns false, nothing is
                // written for this comparison.
                if (MetadataRegistry.readComparison(compExp, col, valueHolder, colTable, operator, null)) {
                    // For NOT IN the column is written after the NOT keyword below, so it is
                    // skipped here.
                    if (operator != Operator.NOT_IN) {
                        clause.append(this.expressionToCypher(compExp.getLeft(), colTable, tRef));
                    }

                    // LIKE becomes a regex match against an anchored, quoted pattern: LIKE 'Jo%'
                    // gives =~ '^Jo.*$'.
                    if (operator == Operator.LIKE) {
                        clause.append(" ").append("=~").append(" '").append(this.escapeString(this.likeToRegex(valueHolder.value))).append("'");
                    } else if (operator == Operator.IN || operator == Operator.NOT_IN) {
                        if (operator == Operator.NOT_IN) {
                            clause.append("NOT").append(" ");
                            clause.append(this.expressionToCypher(compExp.getLeft(), colTable, tRef));
                        }

                        // The list literals take the SQL type of the column found by
                        // readComparison, for example [1,2] or ['a','b'].
                        clause.append(" ").append("IN").append(" ").append(this.listLiteralToCypher(colTable.getColumn(col.value).getSqlType(), (ExpressionList)compExp.getRight()));
                    } else if (!ConfigUtils.isNullOrEmpty(this.operatorSymbol(operator))) {
                        clause.append(" ").append(this.operatorSymbol(operator)).append(" ");
                        // NULL values are written as NULL before any type check. Type codes Types.DATE, TIME
                        // and TIMESTAMP are formatted as DATE, TIME and DATETIME strings, strings are
                        // quoted and escaped, and everything else is written raw.
                        if (valueHolder.type == ValueKind.NULL) {
                            clause.append("NULL");
                        } else if (colTable.getColumn(col.value).getSqlType() == Types.DATE) {
                            clause.append("DATE('").append(DateFormatter.parse(valueHolder.value).format("yyyy-MM-dd")).append("')");
                        } else if (colTable.getColumn(col.value).getSqlType() == Types.TIME) {
                            clause.append("TIME('").append(DateFormatter.parse(valueHolder.value).format("HH:mm:ss")).append("')");
                        } else if (colTable.getColumn(col.value).getSqlType() == Types.TIMESTAMP) {
                            clause.append("DATETIME('").append(DateFormatter.parse(valueHolder.value).format("yyyy-MM-dd'T'HH:mm:ssZ")).append("')");
                        } else if (valueHolder.type == ValueKind.STRING) {
                            clause.append("'").append(this.escapeString(valueHolder.value)).append("'");
                        } else if (valueHolder.type == ValueKind.NUMBER || valueHolder.type == ValueKind.BOOLEAN) {
                            clause.append(valueHolder.value);
                        } else {
                            clause.append(valueHolder.value);
                        }
                    } else {
                        // Operators without a symbol end in an error: a null or empty value gives
                        // the null-or-empty message, and any other value gives the not-implemented
                        // message.
                        if (operator != Operator.IS && operator != Operator.IS_NOT) {
                            if (ConfigUtils.isNullOrEmpty(valueHolder.value)) {
                                throw ResponseErrorFactory.create(ErrorCategory.SQL, 393220, "Filtering by null or empty is not supported by Neo4j");
                            }

                            throw ExceptionFactory.create(new ErrorDetail(ErrorCategory.SQL, 393220, operator.toString() + " NOT YET IMPLEMENTED"));
                        }

                        clause.append(" ").append(operator.toString()).append(" ").append("NULL");
                    }
                }
            } else {
                // A function on either side skips readComparison, and both operands are converted
                // by expressionToCypher inside comparisonToCypher.
                clause.append(this.comparisonToCypher(((ComparisonExpression)expression).getLeft(), ((ComparisonExpression)expression).getRight(), ((ComparisonExpression)expression).getOperator(), metaData, tRef));
            }
        }

    }

    // Gives the subquery table a distinct alias when its name is already bound in the outer query.
    private boolean aliasIfDuplicate(SelectQuery subSelect) {
        // The comparison runs against the current path variables, which include every outer table
        // alias and any enclosing subquery alias.
        for (String variable : this.pathVariables) {
            // This is a substring test, so alias p also collides with an outer variable such as
            // person. The FROM item is replaced with one built from the alias and alias + "_",
            // changing the caller's query object in place.
            if (variable.contains(subSelect.getFrom().getAlias())) {
                subSelect.setFrom(new TableRef(subSelect.getFrom().getAlias(), subSelect.getFrom().getAlias() + "_"));
                return true;
            }
        }

        return false;
    }

    private String buildReturnClause(TableRef tRef, SqlItemList<ColumnSpec> selectColumns, boolean hasJoin) throws ProcessingException {
        StringBuilder returnCypher = new StringBuilder();
        this.returnExpressions = new ArrayList<String>();
        this.returnAliases = new ArrayList<String>();
        ArrayList<Integer> functionReturnIndexes = new ArrayList<Integer>();
        TableRef returnTableRef = null;
        int startIndex = 0;
        // returnTableRef is declared outside the loop. A function whose first argument is not a
        // ColumnSpec keeps the table of the previous column, and only a null falls back to tRef.
        for(int i = 0; i < selectColumns.size(); ++i) {
            if (selectColumns.get(i) instanceof FunctionColumn) {
                FunctionColumn function = (FunctionColumn)selectColumns.get(i);
                if (function.getArguments().get(0) instanceof ColumnSpec) {
                    returnTableRef = ((ColumnSpec)function.getArguments().get(0)).getTable();
                }
            } else {
                returnTableRef = selectColumns.get(i).getTable();
            }

            if (returnTableRef == null) {
                returnTableRef = tRef;
            }

            String functionCypher = "";
            // A star expands to every column of the table named by the star, in metadata order. A
            // relationship column uses its InternalTableAlias as variable, and its name gets
            // TableType plus an underscore as prefix.
            if (selectColumns.get(i) instanceof StarColumn) {
                TableMetadata table = MetadataRegistry.getTableMetadata(this.context, selectColumns.get(i).getTableName());
                int noOfColumns = table.getColumns().length;

                for(int k = 0; k < noOfColumns; ++k) {
                    ColumnInfo colInfo = table.getColumn(k);
                    boolean isRelationship = !ConfigUtils.isNullOrEmpty(colInfo.getAttribute("Relationship")) && !ConfigUtils.isNullOrEmpty(colInfo.getAttribute("TableType"));
                    String rowId = isRelationship ? colInfo.getAttribute("InternalTableAlias") : Neo4jSchemaUtils.quote(returnTableRef.getAlias());
                    String returnColumn = rowId + "." + Neo4jSchemaUtils.quote(colInfo.getAttribute("internalcolumnname"));
                    String alias = isRelationship ? colInfo.getAttribute("TableType") + "_" : "";
                    String internalReturnColumn = alias + colInfo.getAttribute("internalcolumnname");
                    String resultKeyName;
                    // With a join, aliases and keys are qualified by table alias: alias p and
                    // column name give alias p_name and result key p.name. Without a join both are
                    // just name.
                    if (hasJoin) {
                        alias = returnTableRef.getAlias() + "_" + internalReturnColumn;
                        alias = Neo4jSchemaUtils.quote(alias);
                        resultKeyName = returnTableRef.getAlias() + "." + internalReturnColumn;
                    } else {
                        alias = Neo4jSchemaUtils.quote(internalReturnColumn);
                        resultKeyName = internalReturnColumn;
                    }

                    // The internal id column is returned through idFunctionName() when
                    // colInfo.isKey() holds. Otherwise it gets a fixed alias prefix plus its index.
                    if (ConfigUtils.equals(Neo4jConstants.INTERNAL_ID_NAME, colInfo.getAttribute("other:internalname"), false)) {
                        if (colInfo.isKey()) {
                            // startIndex is incremented exactly once for each expression added, so
                            // it always equals that expression's index in returnExpressions, which
                            // the RETURN loop uses to find entries marked for the id function.
                            functionReturnIndexes.add(startIndex);
                        } else {
                            alias = Neo4jSchemaUtils.quote("Id_CDATA__DEBUG__" + startIndex);
                        }
                    }

                    this.returnExpressions.add(returnColumn);
                    // A repeated alias gets colInfo.getTableName(), the result key and the index
                    // appended, so every RETURN alias stays unique.
                    if (this.returnAliases.contains(alias)) {
                        alias = Neo4jSchemaUtils.quote(colInfo.getTableName() + "_" + resultKeyName + "_" + startIndex);
                    }

                    this.returnAliases.add(alias);
                    // Result-map keys are aliases with backticks removed. Columns whose
                    // internalcolumnname differs from the column name are mapped to the column name
                    // instead.
                    if (!ConfigUtils.equalsIgnoreCase(colInfo.getAttribute("internalcolumnname"), colInfo.getColumnName())) {
                        resultKeyName = colInfo.getColumnName();
                    }

                    this.resultKeyMap.put(alias.replace("`", ""), ConfigUtils.foldCase(resultKeyName));
                    ++startIndex;
                }
            } else if (selectColumns.get(i) instanceof ColumnReference) {
                // The column must exist in the metadata of its own table, or tRef when it is
                // unqualified; otherwise a METADATA error names it. Key columns are marked so the
                // RETURN loop can apply the id function.
                TableMetadata table = MetadataRegistry.getTableMetadata(this.context, returnTableRef.getName());
                String columnName = selectColumns.get(i).getName();
                if (!table.hasColumn(columnName)) {
                    throw ResponseErrorFactory.create(ErrorCategory.METADATA, 0, "No column found with column name matching: {0}.", new Object[]{columnName});
                }

                ColumnInfo colInfo = table.getColumn(columnName);
                boolean isRelationship = !ConfigUtils.isNullOrEmpty(colInfo.getAttribute("Relationship")) && !ConfigUtils.isNullOrEmpty(colInfo.getAttribute("TableType"));
                String rowId = isRelationship ? colInfo.getAttribute("InternalTableAlias") : Neo4jSchemaUtils.quote(returnTableRef.getAlias());
                String returnColumn = rowId + "." + Neo4jSchemaUtils.quote(colInfo.getAttribute("internalcolumnname"));
                String columnAlias = selectColumns.get(i).getAlias();
                String alias = Neo4jSchemaUtils.quote(columnAlias);
                if (colInfo.isKey()) {
                    functionReturnIndexes.add(startIndex);
                }

                this.returnExpressions.add(returnColumn);
                if (this.returnAliases.contains(alias)) {
                    alias = Neo4jSchemaUtils.quote(colInfo.getTableName() + "_" + columnAlias + "_" + startIndex);
                }

                this.returnAliases.add(alias);
                // Plain columns get a result key only when there are join filters or a cross join,
                // and only when isVirtual() is false. The value is the return expression without
                // backticks.
                if ((this.extraFilters.size() > 0 || this.crossJoin) && !selectColumns.get(i).isVirtual()) {
                    this.resultKeyMap.put(alias.replace("`", ""), ConfigUtils.foldCase(returnColumn.replace("`", "")));
                }

                ++startIndex;
            } else if (selectColumns.get(i) instanceof FunctionColumn) {
                // Metadata comes from the column's table, while the top-level tRef is passed on;
                // functionToCypher switches tables itself when an argument names another one.
                TableMetadata table = MetadataRegistry.getTableMetadata(this.context, returnTableRef.getName());
                functionCypher = this.functionToCypher((FunctionColumn)selectColumns.get(i), table, tRef);
                String alias = selectColumns.get(i).getAlias();
                alias = Neo4jSchemaUtils.quote(alias);
                this.returnExpressions.add(functionCypher);
                this.returnAliases.add(alias);
                ++startIndex;
            } else if (selectColumns.get(i) instanceof ExpressionColumn) {
                // An expression column is converted against its own table and gets only its quoted
                // alias, with no resultKeyMap entry.
                ExpressionColumn column1 = (ExpressionColumn)selectColumns.get(i);
                TableMetadata table = MetadataRegistry.getTableMetadata(this.context, returnTableRef.getName());
                String alias = selectColumns.get(i).getAlias();
                alias = Neo4jSchemaUtils.quote(alias);
                this.returnExpressions.add(this.expressionToCypher(column1, table, returnTableRef));
                this.returnAliases.add(alias);
                ++startIndex;
            }
        }

        returnCypher.append("RETURN ");
        // Every RETURN inside a CALL block is DISTINCT, so duplicate matches do not multiply outer
        // rows.
        if (this.query.isDistinct() || this.subqueryDepth > 0) {
            returnCypher.append("DISTINCT ");
        }

        for(int j = 0; j < this.returnExpressions.size(); ++j) {
            if (j > 0) {
                returnCypher.append(", ");
            }

            // A marked expression containing `Id_` becomes the id function applied to the text
            // before its first dot; with neo4jVersion 6, X.`Id_` becomes elementId(X) followed by
            // as and the alias.
            if (this.returnExpressions.get(j).contains("`Id_`") && functionReturnIndexes.contains(j)) {
                returnCypher.append(this.idFunctionName()).append("(").append(this.returnExpressions.get(j).substring(0, this.returnExpressions.get(j).indexOf("."))).append(") as ").append(this.returnAliases.get(j));
            } else {
                returnCypher.append(this.returnExpressions.get(j)).append(" as ").append(this.returnAliases.get(j));
            }
        }

        returnCypher.append(" ");
        return returnCypher.toString();
    }

    /**
     * An empty ORDER BY gives an empty string. A function item writes item.getName() as the name
     * with its arguments' literal values, quoting and escaping strings and datetimes. Other items are
     * qualified by alias only when one is given, as in CALL blocks. Anything but Desc sorts ASC.
     */
    private String buildOrderBy(SqlItemList<OrderItem> orderBy, String alias) {
        StringBuilder orderByCypher = new StringBuilder();
        if (orderBy.size() > 0) {
            orderByCypher.append("ORDER BY ");

            for(int i = 0; i < orderBy.size(); ++i) {
                if (i > 0) {
                    // Items are separated by space-comma-space, and each item ends with its
                    // direction keyword.
                    orderByCypher.append(" , ");
                }

                OrderItem item = orderBy.get(i);
                Expression exp = item.getExpression();
                if (exp instanceof FunctionColumn) {
                    SqlItemList<Expression> columns = ((FunctionColumn)exp).getArguments();
                    orderByCypher.append(item.getName());
                    orderByCypher.append("(");

                    for(int j = 0; j < columns.size(); ++j) {
                        if (j > 0) {
                            orderByCypher.append(", ");
                        }

                        // Function arguments are written from their typed literal values; strings
                        // and datetimes are single-quoted and escaped, and everything else is
                        // written raw.
                        String value = columns.get(j).getTypedValue().asString("");
                        ValueKind type = columns.get(j).getTypedValue().getKind();
                        if (type != ValueKind.STRING && type != ValueKind.DATETIME) {
                            orderByCypher.append(value);
                        } else {
                            orderByCypher.append("'");
                            orderByCypher.append(this.escapeString(value));
                            orderByCypher.append("'");
                        }
                    }

                    orderByCypher.append(") ");
                } else {
                    if (!ConfigUtils.isNullOrEmpty(alias)) {
                        orderByCypher.append(Neo4jSchemaUtils.quote(alias));
                        orderByCypher.append(".");
                    }

                    orderByCypher.append(Neo4jSchemaUtils.quote(item.getName())).append(" ");
                }

                if (SortDirection.Desc == item.getDirection()) {
                    orderByCypher.append("DESC");
                } else {
                    orderByCypher.append("ASC");
                }
            }

            orderByCypher.append(" ");
        }

        return orderByCypher.toString();
    }

    /**
     * Only a positive offset is written, so 20 gives SKIP 20 followed by a space, and 0 or a
     * negative value gives an empty string.
     */
    private String buildSkip(int skip) {
        String skipCypher = "";
        if (skip > 0) {
            skipCypher = "SKIP " + skip + " ";
        }

        return skipCypher;
    }

    /**
     * Only a positive limit is written, so 10 gives LIMIT 10 followed by a space, and 0 or a
     * negative value gives an empty string.
     */
    private String buildLimit(int limit) {
        String limitCypher = "";
        if (limit > 0) {
            limitCypher = "LIMIT " + limit + " ";
        }

        return limitCypher;
    }

    /**
     * Wraps the select columns in an ExpressionList of the same order, so they can be compared
     * pairwise with an outer column list.
     */
    private ExpressionList toExpressionArray(SqlItemList<ColumnSpec> selectColumns) {
        Expression[] list = new Expression[selectColumns.size()];

        for(int i = 0; i < selectColumns.size(); ++i) {
            list[i] = selectColumns.get(i);
        }

        return new ExpressionList(list);
    }

    /**
     * Builds a new array, leaving the given list unchanged; each element goes through
     * rebindExpression.
     */
    private ExpressionList rebindArray(TableRef tRef, ExpressionList cols) {
        Expression[] exp = cols.getExpressions();
        Expression[] result = new Expression[exp.length];

        for(int i = 0; i < exp.length; ++i) {
            result[i] = this.rebindExpression(tRef, exp[i]);
        }

        return new ExpressionList(result);
    }

    private Expression rebindExpression(TableRef tRef, Expression expression) {
        // Only column keys are rebound, keeping name and alias. Other expressions come back as the
        // same object.
        if (expression instanceof ColumnReference) {
            return new ColumnReference(tRef, ((ColumnReference)expression).getName(), ((ColumnReference)expression).getAlias());
        }

        return expression;
    }

    /**
     * A column becomes variable.property or the id function on the variable, a function goes
     * through functionToCypher, an ExpressionColumn is unwrapped recursively, a literal uses its
     * own SQL type, and a list of literals uses the first element's type. Any other expression
     * gives an empty string.
     */
    private String expressionToCypher(Expression expression, TableMetadata metaData, TableRef tRef) throws ProcessingException {
        String cypherCondition = "";
        String tableName;
        if (expression instanceof ColumnReference) {
            if (((ColumnReference)expression).getTable() == null) {
                // After this rebinding getTable() is never null, so the table name below always comes
                // from the key.
                expression = new ColumnReference(tRef, ((ColumnReference)expression).getName(), ((ColumnReference)expression).getAlias());
            }

            // With no metadata, as for join filters and CALL blocks, the column's own table is
            // looked up.
            if (metaData == null) {
                metaData = MetadataRegistry.getTableMetadata(this.context, ((ColumnReference)expression).getTable().getName());
            }

            ColumnInfo column = metaData.getColumn(((ColumnReference)expression).getName());
            tableName = tRef.getAlias();
            if (((ColumnReference)expression).getTable() != null) {
                tableName = ((ColumnReference)expression).getTable().getAlias();
            }

            // The internal id column is not a stored property, so it is written as the id function
            // on the variable, such as id(p) when neo4jVersion is below 6.
            if (column.getAttribute("internalcolumnname").equals(Neo4jConstants.INTERNAL_ID_NAME)) {
                cypherCondition = cypherCondition + this.idFunctionName() + "(" + columnVariable(column, tableName) + ")";
            } else {
                cypherCondition = cypherCondition + columnVariable(column, tableName) + "." + Neo4jSchemaUtils.quote(column.getAttribute("internalcolumnname"));
            }
        }

        if (expression instanceof FunctionColumn) {
            FunctionColumn function = (FunctionColumn)expression;
            if (metaData == null && function.getArguments().get(0) instanceof ColumnReference) {
                metaData = MetadataRegistry.getTableMetadata(this.context, ((ColumnReference)function.getArguments().get(0)).getTableName());
            }

            cypherCondition = this.functionToCypher(function, metaData, tRef);
        }

        if (expression instanceof ExpressionColumn) {
            return this.expressionToCypher(((ExpressionColumn)expression).getExpression(), metaData, tRef);
        } else {
            if (expression instanceof Literal) {
                cypherCondition = this.literalToCypher(((Literal)expression).getSqlType(), (Literal)expression);
            }

            if (expression instanceof ExpressionList) {
                ExpressionList expList = (ExpressionList)expression;
                Expression[] exp = ((ExpressionList)expression).getExpressions();
                // List elements are converted with the first element's SQL type, and a list whose
                // first element is not a literal gives an empty string.
                if (exp[0] instanceof Literal) {
                    cypherCondition = this.listLiteralToCypher(((Literal)exp[0]).getSqlType(), expList);
                }
            }

            return cypherCondition;
        }
    }

    /**
     * Writes function.getName() as the name, followed by its arguments. A column naming a table other
     * than tRef switches tRef and table for that argument and later ones. Column names are
     * lowercased before lookup. Arguments other than columns and literals write nothing but still
     * get a comma. Examples: count(*) and max(p.age).
     */
    private String functionToCypher(FunctionColumn function, TableMetadata table, TableRef tRef) throws ProcessingException {
        SqlItemList<Expression> columns = function.getArguments();
        StringBuilder cypher = new StringBuilder();
        cypher.append(function.getName());
        cypher.append("(");

        for(int j = 0; j < columns.size(); ++j) {
            Expression exp = columns.get(j);
            if (exp instanceof ColumnSpec) {
                ColumnSpec col = (ColumnSpec)exp;
                if (!ConfigUtils.isNullOrEmpty(col.getTableName()) && !ConfigUtils.equalsIgnoreCase(col.getTableName(), tRef.getName())) {
                    tRef = col.getTable();
                    table = MetadataRegistry.getTableMetadata(this.context, tRef.getCatalog(), tRef.getSchema(), tRef.getName());
                }

                if (col instanceof StarColumn) {
                    cypher.append("*");
                } else if (col instanceof FunctionColumn) {
                    cypher.append(this.functionToCypher((FunctionColumn)col, table, tRef));
                } else {
                    String colName = col.getName().toLowerCase();
                    ColumnInfo colInfo = table.getColumn(colName);
                    // The internal id column is written as the id function on its variable, and
                    // any other column as variable.property.
                    if (colInfo.getAttribute("internalcolumnname").equals(Neo4jConstants.INTERNAL_ID_NAME)) {
                        cypher.append(this.idFunctionName() + "(" + columnVariable(colInfo, tRef.getAlias()) + ")");
                    } else {
                        cypher.append(columnVariable(colInfo, tRef.getAlias()) + "." + Neo4jSchemaUtils.quote(colInfo.getAttribute("internalcolumnname")));
                    }
                }
            } else if (exp instanceof Literal) {
                cypher.append(this.expressionToCypher(exp, table, tRef));
            }

            if (j < columns.size() - 1) {
                cypher.append(",");
            }
        }

        cypher.append(")");
        return cypher.toString();
    }

    /**
     * A relationship column, with both Relationship and TableType attributes set, uses its
     * InternalTableAlias unquoted, and any other column uses the quoted table alias.
     */
    private static String columnVariable(ColumnInfo column, String alias) {
        boolean relationshipColumn = !ConfigUtils.isNullOrEmpty(column.getAttribute("Relationship")) && !ConfigUtils.isNullOrEmpty(column.getAttribute("TableType"));
        return relationshipColumn ? column.getAttribute("InternalTableAlias") : Neo4jSchemaUtils.quote(alias);
    }

    /**
     * Changes the given query in place so its select columns, WHERE, ORDER BY and GROUP BY list
     * refer to table, and returns the same object.
     */
    private SelectQuery rebindQuery(SelectQuery select, TableRef table) {
        SqlItemList<ColumnSpec> selectColumns = select.getColumns();

        for(int i = 0; i < selectColumns.size(); ++i) {
            ColumnSpec column = selectColumns.get(i);
            ColumnSpec rebind = this.rebindColumn(column, table);
            selectColumns.set(i, rebind);
        }

        if (select.getWhere() != null) {
            select.setWhere((Condition)this.rebindCondition(select.getWhere(), table));
        }

        // ORDER BY and GROUP BY lists are changed in place, while WHERE is replaced by a rebuilt
        // condition tree.
        if (select.getOrderBy() != null) {
            SqlItemList<OrderItem> orders = this.rebindOrder(select.getOrderBy(), table);
            select.setOrderBy(orders);
        }

        if (select.getGroupBy() != null) {
            SqlItemList<Expression> list = select.getGroupBy();
            this.rebindList(list, table);
        }

        return select;
    }

    /**
     * Each GROUP BY item is cast to ColumnSpec and replaced in the same list by its rebound form.
     */
    private void rebindList(SqlItemList<Expression> list, TableRef table) {
        for(int i = 0; i < list.size(); ++i) {
            Expression exp = list.get(i);
            Expression newExp = this.rebindColumn((ColumnSpec)exp, table);
            list.set(i, newExp);
        }

    }

    /**
     * Only ColumnSpec items are replaced, by new OrderItems keeping the direction and name; the
     * list is changed in place and returned.
     */
    private SqlItemList<OrderItem> rebindOrder(SqlItemList<OrderItem> orders, TableRef table) {
        for(int i = 0; i < orders.size(); ++i) {
            OrderItem item = orders.get(i);
            if (item.getExpression() instanceof ColumnSpec) {
                ColumnSpec column = this.rebindColumn((ColumnSpec)item.getExpression(), table);
                OrderItem newItem = new OrderItem(column, item.getDirection(), item.getName());
                orders.set(i, newItem);
            }
        }

        return orders;
    }

    /**
     * ColumnReference and StarColumn come back as new objects. For a function, only the first argument
     * is rebound, in place. Anything else is returned unchanged.
     */
    private ColumnSpec rebindColumn(ColumnSpec column, TableRef table) {
        if (column instanceof ColumnReference) {
            column = new ColumnReference(table, column.getName(), column.getAlias());
        } else if (column instanceof FunctionColumn) {
            SqlItemList<Expression> list = ((FunctionColumn)column).getArguments();
            if (list.get(0) instanceof ColumnReference) {
                ColumnReference cKey = (ColumnReference)list.get(0);
                list.set(0, new ColumnReference(table, cKey.getName(), cKey.getAlias()));
            } else if (list.get(0) instanceof FunctionColumn) {
                list.set(0, this.rebindColumn((ColumnSpec)list.get(0), table));
            }
        } else if (column instanceof StarColumn) {
            column = new StarColumn(table);
        }

        return column;
    }

    /**
     * Logical, NOT and comparison nodes are rebuilt as new objects with rebound columns. For a
     * subquery, a column list on the left is rebound inside its existing array, a single column on
     * the left gives a new SubqueryExpression, and the inner query is left as it is.
     */
    private Expression rebindCondition(Expression selectCondition, TableRef table) {
        if (selectCondition instanceof LogicalExpression) {
            LogicalExpression logical = (LogicalExpression)selectCondition;
            selectCondition = new LogicalExpression(this.rebindCondition(logical.getLeft(), table), logical.getOperator(), this.rebindCondition(logical.getRight(), table));
        } else if (selectCondition instanceof SubqueryExpression) {
            SubqueryExpression subQuery = (SubqueryExpression)selectCondition;
            if (subQuery.getLeft() instanceof ExpressionList) {
                Expression[] exp = ((ExpressionList)subQuery.getLeft()).getExpressions();

                for(int i = 0; i < exp.length; ++i) {
                    if (exp[i] instanceof ColumnSpec) {
                        exp[i] = this.rebindColumn((ColumnSpec)exp[i], table);
                    }
                }
            } else if (subQuery.getLeft() instanceof ColumnSpec) {
                selectCondition = new SubqueryExpression(this.rebindColumn((ColumnSpec)subQuery.getLeft(), table), subQuery.getQuery(), subQuery.getOperator());
            }
        } else if (selectCondition instanceof NotExpression) {
            selectCondition = new NotExpression(this.rebindCondition(((NotExpression)selectCondition).getExpression(), table));
        } else {
            // Anything not handled above is cast to ComparisonExpression, and only ColumnSpec
            // operands are rebound.
            ComparisonExpression compExp = (ComparisonExpression)selectCondition;
            Expression leftExp = compExp.getLeft();
            Expression rightExp = compExp.getRight();
            if (leftExp instanceof ColumnSpec) {
                leftExp = this.rebindColumn((ColumnSpec)leftExp, table);
            }

            if (rightExp instanceof ColumnSpec) {
                rightExp = this.rebindColumn((ColumnSpec)rightExp, table);
            }

            selectCondition = new ComparisonExpression(leftExp, compExp.getOperator(), rightExp);
        }

        return selectCondition;
    }

    /**
     * The symbol sits between the operands without spaces, e.g. x>30. When
     * ConfigUtils.equalsIgnoreCase(symbol, "IN") holds, a space goes before it. NOT IN is written as NOT x IN followed by the list.
     * Operators without a symbol, LIKE among them, are rejected.
     */
    private String comparisonToCypher(Expression leftExp, Expression rightExp, Operator operator, TableMetadata metaData, TableRef tRef) throws ProcessingException {
        StringBuilder cypherCondition = new StringBuilder();
        String operatorSymbolValue = this.operatorSymbol(operator);
        if (ConfigUtils.isNullOrEmpty(operatorSymbolValue)) {
            throw ResponseErrorFactory.create(ErrorCategory.SQL, 393220, "The following function is not supported: {0}.", new Object[]{operator.toString()});
        } else {
            // NOT IN puts NOT in front: NOT p.x IN followed by the list.
            if (operatorSymbolValue.equals("NOT IN")) {
                cypherCondition.append("NOT").append(" ");
                cypherCondition.append(this.expressionToCypher(leftExp, metaData, tRef)).append(" ");
                cypherCondition.append("IN").append(" ");
            } else {
                cypherCondition.append(this.expressionToCypher(leftExp, metaData, tRef));
                // IN gets a space before it but none after, so the result looks like p.x IN[1,2].
                if (ConfigUtils.equalsIgnoreCase(operatorSymbolValue, "IN")) {
                    cypherCondition.append(" ");
                }

                // A symbol such as > is written with no spaces: BIGGER with p.age and 30 gives
                // p.age>30.
                cypherCondition.append(operatorSymbolValue);
            }

            cypherCondition.append(this.expressionToCypher(rightExp, metaData, tRef));
            return cypherCondition.toString();
        }
    }

    /**
     * Null values are checked first, then the date and time type codes, then strings, so a string
     * literal against a date column is written as DATE('...'). Type code Types.BOOLEAN is passed through
     * ConfigUtils.foldCase, and other values are written raw.
     */
    private String literalToCypher(int dataType, Literal filterValue) throws ProcessingException {
        StringBuilder cypher = new StringBuilder();
        // An empty text becomes an empty string for the date, time and string branches, but the
        // boolean and raw branches use getText() directly.
        String val = ConfigUtils.defaultIfEmpty(filterValue.getText(), "");
        if (filterValue.getTypedValue().getKind() == ValueKind.NULL) {
            cypher.append("null");
        } else if (dataType == Types.DATE) {
            cypher.append("DATE('").append(DateFormatter.parse(val).format("yyyy-MM-dd")).append("')");
        } else if (dataType == Types.TIME) {
            cypher.append("TIME('").append(DateFormatter.parse(val).format("HH:mm:ss")).append("')");
        } else if (dataType == Types.TIMESTAMP) {
            cypher.append("DATETIME('").append(DateFormatter.parse(val).format("yyyy-MM-dd'T'HH:mm:ssZ")).append("')");
        } else if (filterValue.getTypedValue().getKind() == ValueKind.STRING) {
            cypher.append("'").append(this.escapeString(val)).append("'");
        } else if (dataType == Types.BOOLEAN) {
            cypher.append(ConfigUtils.foldCase(filterValue.getText()));
        } else {
            cypher.append(filterValue.getText());
        }

        return cypher.toString();
    }

    /**
     * Every element is cast to Literal and converted with the given SQL type. A comma goes before
     * each element after the first, found by the buffer holding more than the opening bracket, and
     * an empty list gives [].
     */
    private String listLiteralToCypher(int dataType, ExpressionList lists) throws ProcessingException {
        Expression[] list = lists.getExpressions();
        StringBuilder cypher = new StringBuilder();
        cypher.append("[");

        for (Expression filterValue : list) {
            if (cypher.length() > 1) {
                cypher.append(",");
            }

            cypher.append(this.literalToCypher(dataType, (Literal)filterValue));
        }

        cypher.append("]");
        return cypher.toString();
    }

    /**
     * Exactly ten operators have a symbol; any other returns null, which comparisonToCypher and
     * appendCondition treat as unsupported.
     */
    private String operatorSymbol(Operator operator) {
        switch (operator) {
            case EQUAL:
                return "=";
            case NOT_EQUAL:
                return "<>";
            case BIGGER_EQUAL:
                return ">=";
            case SMALLER_EQUAL:
                return "<=";
            case SMALLER:
                return "<";
            case BIGGER:
                return ">";
            case IS:
                return "IS";
            case IS_NOT:
                return "IS NOT";
            case IN:
                return "IN";
            case NOT_IN:
                return "NOT IN";
            default:
                return null;
        }
    }

    /**
     * Only IN and NOT IN change, to EQUAL and NOT_EQUAL; every other operator is returned as is.
     */
    private Operator normalizeOperator(Operator operator) {
        switch (operator) {
            case EQUAL:
                return Operator.EQUAL;
            case IN:
                return Operator.EQUAL;
            case NOT_IN:
                return Operator.NOT_EQUAL;
            default:
                return operator;
        }
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslash added in front of a
     * quote is not doubled again: O'Neil becomes O\'Neil.
     */
    private String escapeString(String value) {
        value = value.replace("\\", "\\\\");
        value = value.replace("'", "\\'");
        return value;
    }

    // Converts a SQL LIKE pattern into an anchored regular expression.
    private String likeToRegex(String like) {
        // Regex metacharacters are escaped first so literal dots or brackets in the pattern match
        // themselves, then percent becomes .* and underscore becomes a single dot, for example
        // a.b% gives ^a\.b.*$.
        String regex = this.escapeRegex(like);
        regex = this.replaceUnescaped(regex, "%", ".*");
        regex = this.replaceUnescaped(regex, "_", ".");
        return "^" + regex + "$";
    }

    /**
     * Each matched metacharacter is replaced by a backslash followed by the match, so a.b becomes
     * a\.b.
     */
    private String escapeRegex(String value) {
        return regexMetaChars.matcher(value).replaceAll("\\\\$0");
    }

    // Replaces the wildcard everywhere except where it is preceded by an odd number of backslashes.
    private String replaceUnescaped(String value, String wildcard, String replacement) {
        // Only the first backslash-wildcard pair is examined; the loop counts the run of
        // backslashes ending there. In a\%b% the count is 1, which is odd, so the result is a, a
        // literal percent sign, and then the rest processed recursively: a%b.*.
        int escapeCount = 0;
        int index = value.indexOf("\\" + wildcard);

        int i;
        for(i = index; i >= 0 && value.substring(i, i + 1).equals("\\"); --i) {
            ++escapeCount;
        }

        // For an even count, such as two backslashes before the wildcard, the wildcard is not
        // escaped and every occurrence is replaced, giving two backslashes followed by .* for
        // percent.
        if (escapeCount % 2 > 0) {
            String prefix = value.substring(0, index);
            String suffix = this.replaceUnescaped(value.substring(index + 2), wildcard, replacement);
            return prefix.replace(wildcard, replacement) + wildcard + suffix;
        } else {
            return value.replace(wildcard, replacement);
        }
    }

    /**
     * Covers column-versus-literal comparisons in either order: when the column's table name
     * differs from table.getName(), that table's metadata is loaded. Other shapes, including a
     * NotExpression, return table unchanged. table must be non-null for the matching shapes.
     */
    private TableMetadata resolveTableFor(Expression condition, TableMetadata table) throws ProcessingException {
        // Only the column-versus-literal shapes can switch tables; other comparisons and NOT
        // expressions keep the given metadata.
        TableMetadata colTable = table;
        if (condition instanceof ComparisonExpression) {
            Expression leftExp = ((ComparisonExpression)condition).getLeft();
            Expression rightExp = ((ComparisonExpression)condition).getRight();
            String tableName;
            if (leftExp instanceof ColumnReference && rightExp instanceof Literal) {
                tableName = ((ColumnReference)leftExp).getTableName();
                if (!ConfigUtils.equalsIgnoreCase(tableName, table.getName())) {
                    colTable = MetadataRegistry.getTableMetadata(this.context, tableName);
                }
            } else if (leftExp instanceof Literal && rightExp instanceof ColumnReference) {
                tableName = ((ColumnReference)rightExp).getTableName();
                if (!ConfigUtils.equalsIgnoreCase(tableName, table.getName())) {
                    colTable = MetadataRegistry.getTableMetadata(this.context, tableName);
                }
            }
        }

        return colTable;
    }

    /**
     * Values of 6 or more give elementId, and anything lower, including the default 0, gives id.
     */
    public String idFunctionName() {
        return this.neo4jVersion >= 6 ? "elementId" : "id";
    }

    /**
     * Must be called before toCypher to affect the output; the NOT IN branch passes this value to
     * the fresh instance it creates.
     */
    public void setNeo4jVersion(int neo4jVersion) {
        this.neo4jVersion = neo4jVersion;
    }
}
