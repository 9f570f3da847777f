/*
 * Base for per-driver adapters that load a JDBC Driver by class name, open connections through it
 * and describe which SQL features apply. A static registry maps upper-cased driver class names to
 * shared providers, and forUrl turns a name into a fresh provider, falling back to generic ones
 * for unknown names. Subclasses answer the capability questions and may override quoting,
 * parameter markers and dialect. buildSettings gathers those answers once into a cached
 * SqlSettings, which renderSql hands to a serializer to turn a QueryModel into SQL.
 */
package EvriLor;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

public abstract class JdbcDriverProvider {
    /**
     * Keys are stored upper-cased and forUrl upper-cases its argument, so lookups ignore case.
     */
    private static final Hashtable<String, JdbcDriverProvider> DRIVER_REGISTRY = new Hashtable<>();
    /**
     * The shared instances are declared before the static block, so Java's textual initialisation
     * order guarantees they are non-null when the block registers them.
     */
    static final DerbyProvider derbyDriver = new DerbyProvider();
    static final CloudSqlProvider cloudSqlDriver = new CloudSqlProvider();
    static final SqlServerProvider sqlServerDriver = new SqlServerProvider();
    static final SqliteProvider sqliteDriver = new SqliteProvider();
    static final MySqlProvider mysqlDriver = new MySqlProvider();
    static final ConnectorMySqlProvider connectorMysqlDriver = new ConnectorMySqlProvider();
    static final OracleProvider oracleDriver = new OracleProvider();
    static final OracleProvider oracleDriverAlt = new OracleProvider("oracle.jdbc.OracleDriver");
    static final OracleProvider oracleDriverLegacy = new OracleProvider("oracle.jdbc.OracleDriver");
    static final OracleThinProvider oracleThinDriver = new OracleThinProvider();
    static final OdbcBridgeProvider odbcBridgeDriver = new OdbcBridgeProvider();
    static final PostgreSqlProvider postgresDriver = new PostgreSqlProvider();
    static final Db2Provider db2Driver = new Db2Provider();
    static final MariaDbProvider mariaDbDriver = new MariaDbProvider();
    static final ConnectorMariaDbProvider connectorMariaDbDriver = new ConnectorMariaDbProvider();
    static final ConnectorOracleOciProvider oracleOciDriver = new ConnectorOracleOciProvider();
    static final ConnectorSingleStoreProvider singleStoreDriver = new ConnectorSingleStoreProvider();
    /**
     * Built lazily by buildSettings and then reused, so later changes to the capability answers
     * have no effect unless setSettings replaces it.
     */
    private SqlSettings settings;
    private boolean ready = false;
    private String[] ignoredKeys = new String[0];
    /**
     * Filled from getDefaultDriverClassName on first read while null or empty.
     */
    private String driverClassName;
    private String driverClassOverride;
    
    static {
        // Several class names can share one provider instance, as the first two entries do.
        DRIVER_REGISTRY.put("org.apache.derby.jdbc.EmbeddedDriver".toUpperCase(), derbyDriver);
        DRIVER_REGISTRY.put("org.apache.derby.jdbc.ClientDriver".toUpperCase(), derbyDriver);
        DRIVER_REGISTRY.put("com.google.cloud.sql.Driver".toUpperCase(), cloudSqlDriver);
        DRIVER_REGISTRY.put("com.amazon.redshift.jdbc.Driver".toUpperCase(), new RedshiftProvider());
        DRIVER_REGISTRY.put("net.sourceforge.jtds.jdbc.Driver".toUpperCase(), new JtdsProvider());
        DRIVER_REGISTRY.put("redshift".toUpperCase(), new RedshiftProvider());
        DRIVER_REGISTRY.put("cdata.jdbc.redshift.RedshiftDriver".toUpperCase(), new ConnectorRedshiftProvider());
        DRIVER_REGISTRY.put("com.microsoft.sqlserver.jdbc.SQLServerDriver".toUpperCase(), sqlServerDriver);
        DRIVER_REGISTRY.put("org.sqlite.JDBC".toUpperCase(), sqliteDriver);
        DRIVER_REGISTRY.put("com.mysql.jdbc.Driver".toUpperCase(), mysqlDriver);
        DRIVER_REGISTRY.put("cdata.jdbc.mysql.MySQLDriver".toUpperCase(), connectorMysqlDriver);
        DRIVER_REGISTRY.put("oracle.jdbc.OracleDriver".toUpperCase(), oracleDriver);
        DRIVER_REGISTRY.put("oracle.jdbc.OracleDriver".toUpperCase(), oracleDriverAlt);
        DRIVER_REGISTRY.put("oracle.jdbc.OracleDriver".toUpperCase(), oracleDriverLegacy);
        DRIVER_REGISTRY.put("oracle.jdbc.driver.OracleDriver".toUpperCase(), oracleThinDriver);
        DRIVER_REGISTRY.put("sun.jdbc.odbc.JdbcOdbcDriver".toUpperCase(), odbcBridgeDriver);
        DRIVER_REGISTRY.put("org.postgresql.Driver".toUpperCase(), postgresDriver);
        DRIVER_REGISTRY.put("com.ibm.db2.jcc.DB2Driver".toUpperCase(), db2Driver);
        DRIVER_REGISTRY.put("org.mariadb.jdbc.Driver".toUpperCase(), mariaDbDriver);
        DRIVER_REGISTRY.put("cdata.jdbc.postgresql.PostgreSQLDriver".toUpperCase(), new ConnectorPostgreSqlProvider());
        DRIVER_REGISTRY.put("cdata.jdbc.mariadb.MariaDBDriver".toUpperCase(), connectorMariaDbDriver);
        DRIVER_REGISTRY.put("cdata.jdbc.db2.DB2Driver".toUpperCase(), new ConnectorDb2Provider());
        DRIVER_REGISTRY.put("cdata.jdbc.singlestore.SingleStoreDriver".toUpperCase(), new ConnectorSingleStoreProvider());
        DRIVER_REGISTRY.put("cdata.jdbc.oracleoci.OracleOciDriver".toUpperCase(), new ConnectorOracleOciProvider());
        DRIVER_REGISTRY.put("cdata.jdbc.databricks.DatabricksDriver".toUpperCase(), new ConnectorDatabricksProvider());
        DRIVER_REGISTRY.put("cdata.jdbc.googlebigquery.GoogleBigQueryDriver".toUpperCase(), new ConnectorBigQueryProvider());
        DRIVER_REGISTRY.put("cdata.jdbc.snowflake.SnowflakeDriver".toUpperCase(), new ConnectorSnowflakeProvider());
        DRIVER_REGISTRY.put("cdata.jdbc.sql.SQLDriver".toUpperCase(), new ConnectorSqlProvider());
        DRIVER_REGISTRY.put("cdata.jdbc.alloydb.AlloyDBDriver".toUpperCase(), new ConnectorAlloyDbProvider());
    }
    
    public JdbcDriverProvider() {
    }
    
    public Connection connect(String url, ClassLoader classLoader, Properties props) throws SQLException {
        // A null or empty url is rejected before any class loading; the message names the driver
        // class, not the url.
        if ((url == null) || (url.length() <= 0)) {
            throw new DriverException(Messages.format("[{0}]: The connection string cannot be empty", new Object[] { this.getDriverClassName() }));
        } else {
            Driver driver = null;
            
            try {
                // Without a class loader, Class.forName loads the driver, and a non-Driver object
                // leaves driver null, which is reported below. With a loader, a non-Driver class
                // fails at the cast and reaches the catch.
                if (classLoader == null) {
                    Object object = Class.forName(this.getDriverClassName()).newInstance();
                    
                    if ((object != null) && (object instanceof Driver)) {
                        driver = (Driver) object;
                    }
                } else {
                    driver = (Driver) classLoader.loadClass(this.getDriverClassName()).newInstance();
                }
            } catch (Exception ex1) {
                // Any failure to find, instantiate or cast the class becomes a DriverException
                // carrying the original message.
                throw new DriverException(Messages.format("Unable to load the appropriate driver [{0}]. Details: {1}", new Object[] { this.getDriverClassName(), ex1.getMessage() }));
            }
            
            try {
                if (driver == null) {
                    throw new DriverException(Messages.format("Unable to load the appropriate driver [{0}]. Details: {1}", new Object[] { this.getDriverClassName(), "The driver class could not found." }));
                } else {
                	// TokenStoreFactory is handed to the driver object reflectively instead of as
                	// a connection property. The finally block removes it from props whether that
                	// succeeds or not, so it never reaches driver.connect, and the caller's
                	// Properties object is altered.
                	if (props.containsKey("TokenStoreFactory")) {
                		try {
                			JdbcDriverProvider.applyDriverProperty(driver, "TokenStoreFactory", props.get("TokenStoreFactory"));
                		} catch (Throwable ex) {
                			throw new SQLException(ex);
                		} finally {
                			props.remove("TokenStoreFactory");
                		}
                		
                	}
                    return driver.connect(url, props);
                }
            } catch (SQLException ex2) {
                // Keep the connection string out of the reported message
                if (null != ex2.getMessage() && ex2.getMessage().contains(url)) {
                    // The rebuilt exception keeps the SQL state, vendor code and cause; only the
                    // message text changes, with every occurrence of the url replaced by the
                    // placeholder.
                    throw new SQLException(ex2.getMessage().replace(url, "{Your Connection String}"), ex2.getSQLState(), ex2.getErrorCode(), ex2.getCause());
                } else {
                    throw ex2;
                }
            }
        }
    }
    
    public String getDriverClassName() {
        // The override wins if set; otherwise the stored name is returned, filled from the
        // subclass default the first time it is read while empty. For example, with neither setter
        // called, the default is returned and cached.
        if (this.driverClassName == null || this.driverClassName.length() <= 0) {
            this.driverClassName = this.getDefaultDriverClassName();
        }
        
        if (ignoredKeys.length > 0) {
        }
        
        if (this.driverClassOverride != null) {
            return this.driverClassOverride;
        } else {
            return this.driverClassName;
        }
    }
    
    public void setDriverClassName(String driverClassName) {
        this.driverClassName = driverClassName;
    }
    
    public void setDriverClassOverride(String driverClassOverride) {
        this.driverClassOverride = driverClassOverride;
    }
    
    public abstract String getDefaultDriverClassName();
    
    public void setIgnoredKeys(String[] ignoredKeys) {
        if (ignoredKeys != null) {
            this.ignoredKeys = ignoredKeys;
        }
    }
    
    public String getQuoteFormat() {
        // formatQuoted uses this as a String.format pattern with one %s slot for the name.
        return "\"%s\"";
    }
    
    public Object convertValue(Object msg, int typeCode) throws SQLException {
        return msg;
    }
    
    public int transformInt(int n) {
        return n;
    }
    
    /**
     * Null here makes renderSql fall back to a serializer chosen by a fixed name.
     */
    public SqlDialect getSqlDialect() {
        return null;
    }
    
    public abstract boolean supportsTransactions();
    
    public abstract boolean supportsProcedures();
    
    public abstract boolean supportsLimit();
    
    public boolean supportsPaging() {
        return true;
    }
    
    public boolean requiresQuoting() {
        return false;
    }
    
    public boolean supportsCatalog() {
        return false;
    }
    
    public SqlSettings buildSettings() {
        // The capability getters run once, on first use; the final constructor argument is always
        // false on this path.
        if (this.settings == null) {
            this.settings = new SqlSettings(this.getQuoteFormat(), this.getParameterMarker(), this.supportsTransactions(), this.supportsProcedures(), this.supportsLimit(), this.requiresQuoting(), this.supportsCatalog(), false);
        }
        
        return this.settings;
    }
    
    public void setSettings(SqlSettings settings) {
        this.settings = settings;
    }
    
    public String getParameterMarker() {
        return "?";
    }
    
    public boolean isReady() {
        return this.ready;
    }
    
    public abstract JdbcDriverProvider createInstance();
    
    public static JdbcDriverProvider forUrl(String url) throws SQLException {
        // One fixed identifier is served by a provider class loaded reflectively by name instead
        // of from the registry; a load failure surfaces as DriverException with the underlying
        // message.
        if (!ConfigUtils.isNullOrEmpty(url) && ConfigUtils.equalsText(url, "cdata.android.sqlite")) {
            try {
                return (JdbcDriverProvider) Class.forName("core.SqlAndroidFactory").newInstance();
            } catch (Exception ex) {
                throw new DriverException(ex.getMessage());
            }
        } else {
            // Unregistered names get a new provider built around the name: a ConnectorProvider for
            // names with the fixed package prefix, otherwise a GenericProvider. The registered
            // object itself is never returned, only what its createInstance produces.
            JdbcDriverProvider jdbcDriverProvider = DRIVER_REGISTRY.get(url.toUpperCase());
            return (jdbcDriverProvider != null) ? jdbcDriverProvider.createInstance() : (url.startsWith("cdata.jdbc.") ? new ConnectorProvider(url) : new GenericProvider(url));
        }
    }
    
    public String renderSql(QueryModel query) throws Exception {
        JsonSerializer serializer;
        
        if (this.getSqlDialect() == null) {
            serializer = JsonSerializer.forName("Sqlite");
        } else {
            serializer = JsonSerializer.forDialect(this.getSqlDialect());
        }
        
        serializer.setSettings(this.buildSettings());
        return serializer.serialize(query.getRoot());
    }
    
    public String quoteName(String str) throws Exception {
        // For the two provider types tested here, and their subclasses, the whole quoted result is
        // upper-cased. With the default format, name becomes "NAME" in double quotes, while other
        // providers keep the case.
        return (!(this instanceof OracleProvider) && !(this instanceof DerbyProvider)) ? this.formatQuoted(str) : this.formatQuoted(str).toUpperCase();
    }
    
    public String generateSql(String table, String entity, List<String> keys, int[] typeArr) throws Exception {
        return null;
    }
    
    public String getVersionQuery() throws Exception {
        return null;
    }
    
    public String formatQuoted(String str) {
        return String.format(this.getQuoteFormat(), str);
    }
    
    public static void applyDriverProperty(Driver driver, String key, Object value) throws Exception {
        // A null value or null driver makes this do nothing, and only the TokenStoreFactory key is
        // acted on.
        if ((null == value) || (null == driver)) {
            return;
        }
        
        if (ConfigUtils.equalsText(key, "TokenStoreFactory")) {
            // The setter is looked up on the driver's concrete class with an Object parameter and
            // invoked with a null target, so only a static method of that name can succeed.
            Method method = driver.getClass().getMethod("setTokenStoreFactory", Object.class);
            
            if (null != method) {
                method.invoke(null, value);
            }
            
            return;
        }
    }
}
