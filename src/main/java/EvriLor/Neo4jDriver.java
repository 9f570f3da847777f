/*
 * Registers a JDBC driver that accepts Neo4j URLs, turns a URL plus caller properties into a
 * configured Neo4jConnection, and describes the connection properties it understands. Loading the
 * class runs the static block, which registers one instance with DriverManager; DriverManager then
 * calls acceptsURL, connect and getPropertyInfo. connect and getPropertyInfo strip the same URL
 * prefixes to get the property string after them, then use ConnectionUtils and MetadataRegistry to
 * resolve and parse it. connect merges the caller's Properties, property definitions from
 * ProductRegistry and the URL's own properties into tables that ProviderRegistry turns into a
 * ConnectionConfig. The class-wide runtimeKey is the only mutable state, and connect reads it each
 * call.
 */
package EvriLor;

import cdata.jdbc.neo4j.Neo4jConnection;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The class works on raw HashSet, Hashtable, ArrayList and Enumeration values throughout, so these
 * suppressions hide the unchecked casts and raw-type warnings that come with them.
 */
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public class Neo4jDriver extends BaseDriver implements Driver {
  // Joins a product name to a URL prefix in product-qualified URLs, giving a form such as
  // "<name>:jdbc:neo4j:".
  private static final String PRODUCT_SEPARATOR = ":";
  private static final String INTERNAL_PRODUCT_NAME = "CData";
  private static final String DRIVER_KEY = "neo4j";
  // Built as "jdbc:" plus the lowercased internal product name plus ":neo4j:"; connect and
  // getPropertyInfo strip it to find the property string that follows.
  private static final String MAIN_URL_PREFIX = "jdbc:" + INTERNAL_PRODUCT_NAME.toLowerCase() + ":" + DRIVER_KEY + ":";
  // Extends the main prefix with "config:"; connect tests for it before the main prefix, because
  // every config URL also starts with the main prefix.
  private static final String CONFIG_URL_PREFIX = MAIN_URL_PREFIX + "config:";
  // Evaluates to the same string as MAIN_URL_PREFIX; acceptsURL and the product-qualified loops
  // compare against this name.
  private static final String INTERNAL_PRODUCT_URL_PREFIX = "jdbc:" + INTERNAL_PRODUCT_NAME.toLowerCase() + ":" + DRIVER_KEY + ":";
  // Gives "jdbc:neo4j:"; DRIVER_KEY is already lowercase, so toLowerCase leaves it unchanged.
  private static final String PRODUCT_URL_PREFIX = "jdbc:" + DRIVER_KEY.toLowerCase() + ":";
  // Holds the same array reference as ProductRegistry.productNames; every loop over it here starts
  // at index 1, so entry 0 never qualifies a URL.
  private static final String[] productNames = ProductRegistry.productNames;
  // When set, connect copies this value into the "rtk" argument of any connection whose arguments
  // lack a non-empty "rtk". Because it is static and public, a value set here applies to every
  // later connect call in the JVM.
  public static String runtimeKey;

  // DriverManager knows a driver once it registers itself, which happens when the class is
  // loaded, as META-INF/services/java.sql.Driver makes DriverManager do.
  static {
    try {
      // Registration happens once, when the class initialises; a later DriverManager.getConnection
      // finds the driver only if this call succeeded.
      DriverManager.registerDriver(new Neo4jDriver());
    } catch (SQLException e) {
      // Wrapping the SQLException makes class initialisation fail, so the class cannot be used at
      // all without a registered instance.
      throw new ExceptionInInitializerError(e);
    }
  }

  // Holds no state; the registered instance and any other instance behave the same.
  public Neo4jDriver() throws SQLException {
  }

  // Matches case-insensitively, either against the two plain prefixes or against a product name
  // joined to one of them. Example: "JDBC:NEO4J:Server=h" is accepted while the setting is false,
  // because the lowercased URL starts with "jdbc:neo4j:". With the setting true the same URL is
  // rejected unless it is product-qualified.
  @Override
  public boolean acceptsURL(String url) throws SQLException {
    // Read on every call, so changing the setting affects later calls without reloading the
    // driver; any text other than "true" (case-insensitive) leaves the short "jdbc:neo4j:" prefix
    // accepted.
    boolean disableProductUrl = Boolean.parseBoolean(ConfigUtils.getSetting("cdata.jdbc.useCDataPrefixOnly", "false"));
    if (url != null && !url.isEmpty()) {
      // Lowercasing once lets every later prefix test run against one string, so letter case in
      // the caller's URL never decides acceptance.
      String lowerUrl = url.toLowerCase();
      // The outer test is true only when neither plain prefix may be accepted directly, so the
      // product loop runs only for URLs that would otherwise be rejected.
      if (!lowerUrl.startsWith(INTERNAL_PRODUCT_URL_PREFIX.toLowerCase()) && (disableProductUrl || !lowerUrl.startsWith(PRODUCT_URL_PREFIX.toLowerCase()))) {
        // Product-qualified URLs look like "<product>:jdbc:..."; index 0 is skipped
        for (int i = 1; i < productNames.length; ++i) {
          // Both prefix forms are tried for each product name, so a product-qualified short prefix
          // is accepted even when the setting above restricts plain URLs to the long prefix.
          if (lowerUrl.startsWith(productNames[i] + PRODUCT_SEPARATOR + INTERNAL_PRODUCT_URL_PREFIX.toLowerCase()) || lowerUrl.startsWith(productNames[i] + PRODUCT_SEPARATOR + PRODUCT_URL_PREFIX.toLowerCase())) {
            return true;
          }
        }

        // No product name matched, so the URL belongs to some other driver.
        return false;
      } else {
        // Reached when the URL starts with the long prefix, or with the short prefix while the
        // setting allows it.
        return true;
      }
    } else {
      // Null and empty URLs are rejected here rather than failing on toLowerCase.
      return false;
    }
  }

  // Lists lowercase property names that connect adds to the allowed set for validation. connect
  // also copies each one from the caller's properties into the connection arguments, but with no
  // default value, so these names appear only when the caller supplied them.
  private static ArrayList<String> getExtraPropertyNames() {
    // A fresh list is built on each call, so connect can iterate it twice without sharing state
    // with any other caller.
    ArrayList<String> names = new ArrayList();
    names.add("allownormalizebitasbool");
    names.add("allowreadonlycolumnsinupdate");
    names.add("appendzerosuffixtodecimal");
    names.add("booleanasbit");
    names.add("booleancolumnsize");
    names.add("cachecommandtimeout");
    names.add("cachedbhaspoolingenabled");
    names.add("cacheoptions");
    names.add("cacheschema");
    names.add("cachestatusconnection");
    names.add("cachestatusprovider");
    names.add("cachetransactionsize");
    names.add("charset");
    names.add("checkpromptmode");
    names.add("class");
    names.add("clientculture");
    names.add("connecttimeout");
    names.add("contentbidiformatstr");
    names.add("convertdatetimetogmt");
    names.add("culture");
    names.add("customizeddefaultcatalogname");
    names.add("customizeddefaultschemaname");
    names.add("customizedlog");
    names.add("datestringformat");
    names.add("datetimestringformat");
    names.add("dbtable");
    names.add("decimalroundingmode");
    names.add("defaultbinarysize");
    names.add("defaultcolumnsize");
    names.add("defaultdecimalprecision");
    names.add("defaultdecimalscale");
    names.add("defaultlongvarcharcolumnsize");
    names.add("defaulttimestampscale");
    names.add("disabletelemetry");
    names.add("driver");
    names.add("driverconfigonly");
    names.add("emptydatevalue");
    names.add("enabledscripttypes");
    names.add("enableexecspschemaonlyquery");
    names.add("enableloosecriteriaevaluation");
    names.add("enablemultipesyncs");
    names.add("enablepowerbicriteriamodifier");
    names.add("encalgo");
    names.add("enciv");
    names.add("enckey");
    names.add("enckeylen");
    names.add("excludeembeddedschemas");
    names.add("executestoredprocforschema");
    names.add("fetchsize");
    names.add("hideconnectionstringinlog");
    names.add("hidecustomerdatainexceptions");
    names.add("hideproperties");
    names.add("identifierquotestring");
    names.add("ignoretypeerrors");
    names.add("ignoretypes");
    names.add("includespresultcolumns");
    names.add("includesynonyms");
    names.add("invariantdecimalstring");
    names.add("jar");
    names.add("javatruststorepassword");
    names.add("javatruststorepath");
    names.add("javatruststoreprovider");
    names.add("javatruststoretype");
    names.add("jdbcdriverclassname");
    names.add("jdbcurl");
    names.add("logprefix");
    names.add("maxbinarysize");
    names.add("maxkeycolumnsize");
    names.add("maxprecision");
    names.add("maxthreads");
    names.add("metadatabidiformatstr");
    names.add("metadatasources");
    names.add("minimumdatetime");
    names.add("oauthencryptkey");
    names.add("odadriverclass");
    names.add("odajndiname");
    names.add("odapassword");
    names.add("odapropertyconfigid");
    names.add("odaurl");
    names.add("odauser");
    names.add("oemkey");
    names.add("pli");
    names.add("preferreddateformats");
    names.add("preferredtimeformats");
    names.add("preloaddatalocation");
    names.add("prompt");
    names.add("providerpermissions");
    names.add("pwd");
    names.add("query");
    names.add("querycache");
    names.add("queryenginemode");
    names.add("refreshmetadataonschemadiscovery");
    names.add("remarksreporting");
    names.add("replaceinvaliddateswithnull");
    names.add("replaceinvalidtypeswithnull");
    names.add("replaceinvalidvalueswithnull");
    names.add("replicateignoredeletederrors");
    names.add("replicateinterval");
    names.add("replicatestartdate");
    names.add("reportmetadataexceptions");
    names.add("returncatalog");
    names.add("returnschema");
    names.add("returnviewsastables");
    names.add("schemacacheduration");
    names.add("selectmethod");
    names.add("serialization.format");
    names.add("setbigstringtryclob");
    names.add("sqldbmsname");
    names.add("sslcert");
    names.add("supportaccesslinkedmode");
    names.add("supportenhancedsql");
    names.add("supportnativedatatype");
    names.add("supportscatalogsintabledefinitions");
    names.add("supportsschemasintabledefinitions");
    names.add("testpooledconnection");
    names.add("throwskeynotfound");
    names.add("timestringformat");
    names.add("transactionasbatch");
    names.add("uid");
    names.add("url");
    names.add("usecacheinaccesslinkedmode");
    names.add("usecolumnlabelascolumnname");
    names.add("useinternalsecurityapi");
    names.add("useplatformsslvalidator");
    names.add("useragent");
    names.add("username");
    names.add("userviewsschemaname");
    names.add("validatestoredprocedureparameters");
    names.add("version");
    names.add("webservertimeout");
    // Names are stored already lowercased and without spaces, which is the form connect normalises
    // incoming keys to before comparing.
    return names;
  }

  // Checks the URL, strips its prefix, gathers properties from the caller's Properties, the
  // property definitions and the URL string, then builds the connection. On a name present in both
  // sources the URL value wins, because it is written last. Every failure after URL parsing
  // reaches the caller as a SQLException.
  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    if (!this.acceptsURL(url)) {
      // Returning null instead of throwing follows the Driver contract, letting DriverManager go
      // on to try other registered drivers for the same URL.
      return null;
    } else {
      // Every entry is lowercase with no spaces or underscores, matching the normalised form of
      // incoming names, so validation does not depend on how the caller spelled or cased a key.
      HashSet allowedProps = new HashSet();
      allowedProps.add("api");
      allowedProps.add("authscheme");
      allowedProps.add("autocache");
      allowedProps.add("batchsize");
      allowedProps.add("browsableschemas");
      allowedProps.add("cacheconnection");
      allowedProps.add("cachedriver");
      allowedProps.add("cachelocation");
      allowedProps.add("cachemetadata");
      allowedProps.add("cachetolerance");
      allowedProps.add("connectionlifetime");
      allowedProps.add("connectonopen");
      allowedProps.add("database");
      allowedProps.add("detachdelete");
      allowedProps.add("firewallpassword");
      allowedProps.add("firewallport");
      allowedProps.add("firewallserver");
      allowedProps.add("firewalltype");
      allowedProps.add("firewalluser");
      allowedProps.add("location");
      allowedProps.add("logfile");
      allowedProps.add("logmodules");
      allowedProps.add("maxlogfilecount");
      allowedProps.add("maxlogfilesize");
      allowedProps.add("maxrows");
      allowedProps.add("nodefilter");
      allowedProps.add("offline");
      allowedProps.add("other");
      allowedProps.add("pagesize");
      allowedProps.add("password");
      allowedProps.add("poolidletimeout");
      allowedProps.add("poolmaxsize");
      allowedProps.add("poolminsize");
      allowedProps.add("poolwaittime");
      allowedProps.add("port");
      allowedProps.add("proxyauthscheme");
      allowedProps.add("proxyautodetect");
      allowedProps.add("proxyexceptions");
      allowedProps.add("proxypassword");
      allowedProps.add("proxyport");
      allowedProps.add("proxyserver");
      allowedProps.add("proxyssltype");
      allowedProps.add("proxyuser");
      allowedProps.add("pseudocolumns");
      allowedProps.add("querypassthrough");
      allowedProps.add("readonly");
      allowedProps.add("relationshipdestinationfilter");
      allowedProps.add("relationshipsourcefilter");
      allowedProps.add("relationshiptypefilter");
      allowedProps.add("rowscandepth");
      allowedProps.add("rtk");
      allowedProps.add("server");
      allowedProps.add("sslservercert");
      allowedProps.add("tables");
      allowedProps.add("timeout");
      allowedProps.add("useconnectionpooling");
      allowedProps.add("user");
      allowedProps.add("userdefinedviews");
      allowedProps.add("verbosity");
      allowedProps.add("views");
      // Merging the extra names here lets validation accept them; the same list is reused later to
      // copy their values.
      ArrayList productSpecificProperties = getExtraPropertyNames();
      Iterator propertyIterator = productSpecificProperties.iterator();

      // A name already in the set is added again without effect, since HashSet keeps one copy of
      // each string.
      while (propertyIterator.hasNext()) {
        String currentPropertyName = (String) propertyIterator.next();
        allowedProps.add(currentPropertyName);
      }

      // Stays null unless a product-qualified URL matches below; null later selects the "jdbc"
      // definitions and the narrower non-legacy copying of common rows.
      PropertyDefinitions generalPropertyDefinitions = null;
      // Stays empty when no branch matches, for example for the bare URL "jdbc:neo4j:", which
      // fails the length checks and matches no product.
      String rootUrl = "";
      boolean isConfigMode = false;
      // The config test comes first because a config URL also starts with the main prefix; with
      // the order reversed, "config:" would stay inside rootUrl. Example: "<main
      // prefix>config:Server=a" gives rootUrl "Server=a" and config mode on.
      if (url.toLowerCase().startsWith(CONFIG_URL_PREFIX.toLowerCase())) {
        rootUrl = url.substring(CONFIG_URL_PREFIX.length());
        isConfigMode = true;
      } else if (url.toLowerCase().startsWith(MAIN_URL_PREFIX.toLowerCase()) && url.length() > MAIN_URL_PREFIX.length()) {
        rootUrl = url.substring(MAIN_URL_PREFIX.length());
      } else if (url.toLowerCase().startsWith(PRODUCT_URL_PREFIX.toLowerCase()) && url.length() > PRODUCT_URL_PREFIX.length()) {
        // Example: "jdbc:neo4j:Server=h;Port=7474" gives rootUrl "Server=h;Port=7474"; the
        // substring is cut from the original URL, so the case of values is kept.
        rootUrl = url.substring(PRODUCT_URL_PREFIX.length());
      } else {
        // Only the comparison uses the lowercased copy; the substring below still comes from the
        // original URL.
        String urlLower = url.toLowerCase();

        // Walks product names from index 1, and the first name whose qualified prefix matches
        // decides both rootUrl and the definitions used.
        for (int i = 1; i < productNames.length; ++i) {
          String productInnerUrl = productNames[i] + PRODUCT_SEPARATOR + PRODUCT_URL_PREFIX.toLowerCase();
          String productInternalUrl = productNames[i] + PRODUCT_SEPARATOR + INTERNAL_PRODUCT_URL_PREFIX.toLowerCase();
          if (urlLower.startsWith(productInnerUrl)) {
            rootUrl = url.substring(productInnerUrl.length());
            // Loading this product's definitions switches the code below into legacy mode, where
            // every definition row is copied rather than only the common ones.
            generalPropertyDefinitions = ProductRegistry.getPropertyDefinitions(productNames[i]);
            break;
          }

          if (urlLower.startsWith(productInternalUrl)) {
            // Same handling as the short prefix above, for the form that joins the product name to
            // the long prefix.
            rootUrl = url.substring(productInternalUrl.length());
            generalPropertyDefinitions = ProductRegistry.getPropertyDefinitions(productNames[i]);
            break;
          }
        }
      }

      // A "novalidation:" prefix turns off checking of property names
      boolean useValidation = true;
      // The test is case-sensitive and runs after the driver prefix is gone. Example:
      // "jdbc:neo4j:novalidation:Foo=1" leaves rootUrl "Foo=1" and lets "foo" through without
      // validation.
      if (rootUrl.startsWith("novalidation:")) {
        useValidation = false;
        rootUrl = rootUrl.substring("novalidation:".length());
      }

      // Holds the caller's properties under normalised names and is later handed to the connection
      // handler's initialize.
      Properties connectionArguments = new Properties();
      // Collects what the ConnectionConfig receives: caller values, definition defaults and URL
      // values, with later writes replacing earlier ones.
      Hashtable connectionArgumentsKVL = new Hashtable();
      // Records only values given explicitly, whether in the caller's Properties or the URL, with
      // no defaults, and is passed to createConnectionConfig alongside the full table.
      Hashtable parsedArgumentsKVL = new Hashtable();
      // The caller's Properties and all defaults are processed only when the registry lookup for
      // rootUrl returns null; otherwise only the URL's own properties reach the connection config,
      // and initialize receives an empty Properties.
      if (ProviderRegistry.getInstance().lookup(rootUrl) == null) {
        for (Iterator argumentIterator = info.keySet().iterator(); argumentIterator.hasNext(); ) {
          String currentArgument = (String) argumentIterator.next();
          // Spaces are removed and the name is lowercased, so "Proxy Server" becomes
          // "proxyserver".
          String currentPropertyName = currentArgument.replace(" ", "").toLowerCase();
          // Keys starting with "_persist_" keep their underscores and skip validation; every other
          // key also loses underscores, so "proxy_server" also becomes "proxyserver".
          if (!currentPropertyName.startsWith("_persist_")) {
            currentPropertyName = currentPropertyName.replace("_", "");
            if (useValidation) {
              // Runs before the value is stored, so a rejected name stops the connection attempt
              // before anything is built.
              validateProperty(allowedProps, currentPropertyName);
            }
          }

          // The raw Object from the caller is stored, so non-string values such as an InputStream
          // survive into both tables.
          connectionArguments.put(currentPropertyName, info.get(currentArgument));
          parsedArgumentsKVL.put(currentPropertyName, info.get(currentArgument));
          // In product mode values go straight into the config table now; in the other mode they
          // reach it only through addProperty below, and only for names found in the definitions
          // or the extra list.
          if (generalPropertyDefinitions != null) {
            putPropertyValue(connectionArgumentsKVL, currentPropertyName, connectionArguments.get(currentPropertyName));
          }
        }

        // Legacy mode means product definitions were found from the URL, and in that mode every
        // definition row is copied, not just the common ones.
        boolean legacyConfigMode = true;
        if (generalPropertyDefinitions == null) {
          // Falls back to the definitions registered under "jdbc", and in this mode only rows
          // flagged as common are copied.
          generalPropertyDefinitions = ProductRegistry.getPropertyDefinitions("jdbc");
          legacyConfigMode = false;
        }

        if (generalPropertyDefinitions == null) {
          // Without any definitions no defaults can be filled in, so the connection attempt fails
          // here.
          throw new SQLException("No property definitions found for product: jdbc");
        } else {
          // next() advances a cursor over the definition rows, so each row is visited once per
          // call.
          while (generalPropertyDefinitions.next()) {
            if (legacyConfigMode || generalPropertyDefinitions.isCommon()) {
              // Column 0 is the property name and column 3 its default, the same columns
              // getPropertyInfoFromDefinitions reports as name and value. A caller's value for the
              // name wins over the default.
              addProperty(connectionArgumentsKVL, generalPropertyDefinitions.getValue(0), connectionArguments, generalPropertyDefinitions.getValue(0).toLowerCase(), generalPropertyDefinitions.getValue(3));
            }
          }

          // A second iterator is taken because the first one was used up when the names were added
          // to the allowed set.
          Iterator extraIterator = productSpecificProperties.iterator();

          while (extraIterator.hasNext()) {
            String currentArgument = (String) extraIterator.next();
            // A null default means an extra name enters the config table only when the caller
            // supplied it.
            addProperty(connectionArgumentsKVL, currentArgument, connectionArguments, currentArgument.toLowerCase(), null);
          }
        }
      }

      try {
        // Turns the text after the URL prefix into a connection string, which is then parsed into
        // name/value pairs.
        String connectionString = ConnectionUtils.resolveConnectionString(rootUrl);
        Hashtable connectionStringArgumentsKVL = MetadataRegistry.parseProperties(connectionString);
        Enumeration connectionStringKeys = connectionStringArgumentsKVL.keys();

        while (connectionStringKeys.hasMoreElements()) {
          String currentArgumentName = (String) connectionStringKeys.nextElement();
          // URL values are trimmed, while values from the caller's Properties keep their
          // whitespace.
          String currentPropertyValue = ((String) connectionStringArgumentsKVL.get(currentArgumentName)).trim();
          // Uses the same normalisation and "_persist_" exemption as the caller's keys, so both
          // sources meet under one key per property.
          String currentPropertyName = currentArgumentName.replace(" ", "").toLowerCase();
          if (!currentPropertyName.startsWith("_persist_")) {
            currentPropertyName = currentPropertyName.replace("_", "");
            if (useValidation) {
              validateProperty(allowedProps, currentPropertyName);
            }
          }

          // Written after the caller's values and the defaults, so the URL wins on a clash.
          // Example: Properties user=a with URL "User=b" leaves "user" set to "b".
          connectionArgumentsKVL.put(currentPropertyName, currentPropertyValue);
          parsedArgumentsKVL.put(currentPropertyName, currentPropertyValue);
        }

        // The runtime key fills in only when "rtk" is absent or empty, so an explicit key from
        // either source is kept.
        if (runtimeKey != null && (connectionArgumentsKVL.get("rtk") == null || connectionArgumentsKVL.get("rtk").toString().isEmpty())) {
          connectionArgumentsKVL.put("rtk", runtimeKey);
        }

        if (isConfigMode) {
          // The key is lowercased to match the normalised keys, and config mode forces the value
          // "true" whatever the caller gave.
          connectionArgumentsKVL.put("DriverConfigOnly".toLowerCase(), "true");
        }

        // Receives both the full merged table and the table of explicitly given values, plus the
        // resolved connection string.
        ConnectionConfig config = ProviderRegistry.getInstance().createConnectionConfig("JDBC Driver", connectionString, connectionArgumentsKVL, parsedArgumentsKVL);
        // The connection is built from the config, and the handler is then initialised with this
        // driver and the normalised caller Properties.
        Neo4jConnection conn = new Neo4jConnection(config);
        ConnectionHandler handler = ConnectionUtils.unwrap(conn);
        handler.initialize(this, connectionArguments);
        // Stores the full URL as the caller passed it, prefix included, not the stripped rootUrl.
        handler.setUrl(url);
        return conn;
      } catch (Exception e) {
        // Every exception from resolving, parsing or building is converted, so callers of connect
        // only ever see SQLException.
        throw ConnectionUtils.toSQLException(e);
      }
    }
  }

  // Together with getMinorVersion this reports version 25.0 through the Driver interface.
  @Override
  public int getMajorVersion() {
    return 25;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  // Describes the supported connection properties. A product-qualified URL returns rows built from
  // that product's definitions. Any other URL returns a fixed list, in the order written below,
  // where each value comes from the URL if present, otherwise from params under a lowercase key,
  // otherwise from a built-in default.
  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties params) throws SQLException {
    if (params == null) {
      // A null params becomes an empty Properties, so every later getProperty falls back to its
      // default.
      params = new Properties();
    }

    String rootUrl = "";
    // Unlike connect, there is no config-prefix branch here; the main and short prefixes are
    // stripped the same way.
    if (url.toLowerCase().startsWith(MAIN_URL_PREFIX.toLowerCase()) && url.length() > MAIN_URL_PREFIX.length()) {
      rootUrl = url.substring(MAIN_URL_PREFIX.length());
    } else if (url.toLowerCase().startsWith(PRODUCT_URL_PREFIX.toLowerCase()) && url.length() > PRODUCT_URL_PREFIX.length()) {
      rootUrl = url.substring(PRODUCT_URL_PREFIX.length());
    } else {
      String urlLower = url.toLowerCase();

      for (int i = 1; i < productNames.length; ++i) {
        String productInnerUrl = productNames[i] + PRODUCT_SEPARATOR + PRODUCT_URL_PREFIX.toLowerCase();
        String productInternalUrl = productNames[i] + PRODUCT_SEPARATOR + INTERNAL_PRODUCT_URL_PREFIX.toLowerCase();
        // A matching product returns straight away from its definitions, ignoring params and any
        // properties in the URL.
        if (urlLower.startsWith(productInnerUrl) || urlLower.startsWith(productInternalUrl)) {
          PropertyDefinitions propertyDefinitions = ProductRegistry.getPropertyDefinitions(productNames[i]);
          return this.getPropertyInfoFromDefinitions(propertyDefinitions);
        }
      }
    }

    // Starts empty, so a URL with no parsed properties yields descriptors built only from params
    // and defaults.
    Hashtable connectionArgumentsKVL = new Hashtable();
    // This prefix test is case-sensitive, unlike the tests above, so only URLs written with the
    // lowercase prefixes have their properties parsed.
    if (url != null && (url.startsWith(MAIN_URL_PREFIX) || url.startsWith(PRODUCT_URL_PREFIX))) {
      try {
        String connectionString = ConnectionUtils.resolveConnectionString(rootUrl);
        connectionArgumentsKVL = MetadataRegistry.parseProperties(connectionString);
      } catch (Exception e) {
        // Resolution and parse errors reach the caller as SQLException, as in connect.
        throw ConnectionUtils.toSQLException(e);
      }
    }

    Hashtable modifiedArgsKVL = new Hashtable();
    Enumeration keyIter = connectionArgumentsKVL.keys();

    while (keyIter.hasMoreElements()) {
      String currentKey = (String) keyIter.nextElement();
      // Values are trimmed, and each becomes a placeholder whose description, required flag and
      // choices are filled in later if its name is listed below.
      String currentValue = ((String) connectionArgumentsKVL.get(currentKey)).trim();
      ConnectionProperty newProperty = new ConnectionProperty(currentKey, currentValue, false, null, null);
      // Only spaces are removed from keys, and the lookups below use lowercase names, so a URL
      // entry is reused only when its key without spaces equals that lowercase name, for example
      // "auth scheme".
      modifiedArgsKVL.put(currentKey.replace(" ", ""), newProperty);
    }

    // The working variables are reused for each property in turn; each property is built and
    // appended before the next one is started.
    List propertyInfoArray = new ArrayList();
    String propertyName = "";
    String description = "";
    String propertyValue = "";
    String choicesString = "";
    boolean isRequired = false;
    // AuthScheme's choices string splits into two entries, so both options are reported; without a
    // URL value or param the value is "Basic".
    propertyName = "AuthScheme";
    propertyValue = params.getProperty("authscheme", "Basic").toString();
    description = "Specifies the type of authentication to use when connecting to Neo4j. This property allows selection from various methods based on service needs and instance type.";
    choicesString = "Basic,None";
    // "".split(",") returns an array holding one empty string, so a blank choices string, like a
    // single option, has length 1 and is reported as null choices.
    String[] choices = choicesString.split(",");
    isRequired = false;
    String tempPropertyName = propertyName.toLowerCase();
    ConnectionProperty tempProperty;
    // A URL-supplied entry is reused and keeps the URL value, while its name, description,
    // required flag and choices are overwritten with the fixed ones. Otherwise a new entry takes
    // the value from params or the default.
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // User is flagged required and has an empty default, so a caller that sets neither params nor
    // the URL gets a required row with an empty value.
    propertyName = "User";
    propertyValue = params.getProperty("user", "").toString();
    description = "Specifies the authenticating user's user ID.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = true;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // Password follows the same pattern as User: required, empty default, and no choices after the
    // length-1 rule.
    propertyName = "Password";
    propertyValue = params.getProperty("password", "").toString();
    description = "Specifies the authenticating user's password.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = true;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // Server is required with an empty default; the description text allows a protocol prefix on
    // the address.
    propertyName = "Server";
    propertyValue = params.getProperty("server", "").toString();
    description = "The server hosting the Neo4j instance. You may optionally prepend a protocol prefix to the server address or name you specify, like https://127.0.0.1 .";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = true;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // Port is flagged required even though it has a default, so the row shows "7474" and still
    // tells tools the value is required.
    propertyName = "Port";
    propertyValue = params.getProperty("port", "7474").toString();
    description = "Specifies the port used for connecting to the Neo4j server.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = true;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // API offers two choices, "HTTP" and "Query", and defaults to "Query".
    propertyName = "API";
    propertyValue = params.getProperty("api", "Query").toString();
    description = "The API to connect to in your Neo4j instance. Supports connections to either the 'Query' or 'HTTP' API.";
    choicesString = "HTTP,Query";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // Database defaults to "neo4j" and is optional.
    propertyName = "Database";
    propertyValue = params.getProperty("database", "neo4j").toString();
    description = "Specifies the Neo4j database to run queries against.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // SSLServerCert is optional with an empty default and no choices.
    propertyName = "SSLServerCert";
    propertyValue = params.getProperty("sslservercert", "").toString();
    description = "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // FirewallType lists four protocol choices and defaults to "NONE"; the other firewall rows
    // that follow have no choices.
    propertyName = "FirewallType";
    propertyValue = params.getProperty("firewalltype", "NONE").toString();
    description = "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
    choicesString = "NONE,TUNNEL,SOCKS4,SOCKS5";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "FirewallServer";
    propertyValue = params.getProperty("firewallserver", "").toString();
    description = "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // FirewallPort's default "0" is a string like every other value here; nothing in this method
    // parses numbers.
    propertyName = "FirewallPort";
    propertyValue = params.getProperty("firewallport", "0").toString();
    description = "Specifies the TCP port to be used for a proxy-based firewall.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "FirewallUser";
    propertyValue = params.getProperty("firewalluser", "").toString();
    description = "Identifies the user ID of the account authenticating to a proxy-based firewall.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "FirewallPassword";
    propertyValue = params.getProperty("firewallpassword", "").toString();
    description = "Specifies the password of the user account authenticating to a proxy-based firewall.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // ProxyAutoDetect holds a boolean-like text value but has no choices string, so its choices
    // come out null.
    propertyName = "ProxyAutoDetect";
    propertyValue = params.getProperty("proxyautodetect", "False").toString();
    description = "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "ProxyServer";
    propertyValue = params.getProperty("proxyserver", "").toString();
    description = "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "ProxyPort";
    // ProxyPort defaults to "80"; like the other proxy rows it is optional.
    propertyValue = params.getProperty("proxyport", "80").toString();
    description = "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // ProxyAuthScheme offers five choices and defaults to "BASIC"; the uppercase default is among
    // them.
    propertyName = "ProxyAuthScheme";
    propertyValue = params.getProperty("proxyauthscheme", "BASIC").toString();
    description = "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.";
    choicesString = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "ProxyUser";
    propertyValue = params.getProperty("proxyuser", "").toString();
    description = "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "ProxyPassword";
    propertyValue = params.getProperty("proxypassword", "").toString();
    description = "Specifies the password of the user specified in the ProxyUser connection property.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // ProxySSLType offers four choices and defaults to "AUTO".
    propertyName = "ProxySSLType";
    propertyValue = params.getProperty("proxyssltype", "AUTO").toString();
    description = "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.";
    choicesString = "AUTO,ALWAYS,NEVER,TUNNEL";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "ProxyExceptions";
    propertyValue = params.getProperty("proxyexceptions", "").toString();
    description = "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // The name is written "Logfile" here, but the lookups use the lowercase "logfile", so the
    // spelling of the displayed name does not change which params key is read.
    propertyName = "Logfile";
    propertyValue = params.getProperty("logfile", "").toString();
    description = "Specifes the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // Verbosity defaults to "1"; the description states the range, and nothing here checks it.
    propertyName = "Verbosity";
    propertyValue = params.getProperty("verbosity", "1").toString();
    description = "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "LogModules";
    propertyValue = params.getProperty("logmodules", "").toString();
    description = "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // MaxLogFileSize defaults to the text "100MB", showing that sizes are passed as text with
    // units.
    propertyName = "MaxLogFileSize";
    propertyValue = params.getProperty("maxlogfilesize", "100MB").toString();
    description = "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // The default "-1" is reported as given, with no interpretation in this method.
    propertyName = "MaxLogFileCount";
    propertyValue = params.getProperty("maxlogfilecount", "-1").toString();
    description = "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // The default contains "%APPDATA%" as literal text; nothing here expands it.
    propertyName = "Location";
    propertyValue = params.getProperty("location", "%APPDATA%\\CData\\Neo4j Data Provider\\Schema").toString();
    description = "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // BrowsableSchemas, Tables and Views take comma-separated names in their values, but their
    // choices strings are empty, so no choices are reported.
    propertyName = "BrowsableSchemas";
    propertyValue = params.getProperty("browsableschemas", "").toString();
    description = "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "Tables";
    propertyValue = params.getProperty("tables", "").toString();
    description = "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "Views";
    propertyValue = params.getProperty("views", "").toString();
    description = "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // AutoCache and the cache rows that follow are all optional; none of them has choices.
    propertyName = "AutoCache";
    propertyValue = params.getProperty("autocache", "false").toString();
    description = "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "CacheDriver";
    propertyValue = params.getProperty("cachedriver", "").toString();
    description = "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "CacheConnection";
    propertyValue = params.getProperty("cacheconnection", "").toString();
    description = "Specifies the connection string for the specified cache database.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "CacheLocation";
    // CacheLocation uses the same literal "%APPDATA%" path root as Location, without the trailing
    // schema folder.
    propertyValue = params.getProperty("cachelocation", "%APPDATA%\\CData\\Neo4j Data Provider").toString();
    description = "Specifies the path to the cache when caching to a file.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "CacheTolerance";
    // CacheTolerance defaults to "600"; the description ties it to AutoCache, but nothing here
    // enforces that link.
    propertyValue = params.getProperty("cachetolerance", "600").toString();
    description = "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "Offline";
    propertyValue = params.getProperty("offline", "false").toString();
    description = "Gets the data from the specified cache database instead of live Neo4j data.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "CacheMetadata";
    propertyValue = params.getProperty("cachemetadata", "false").toString();
    description = "Determines whether the provider caches table metadata to a file-based cache database.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // BatchSize defaults to "0", and the description gives that value meaning a single request for
    // the whole batch.
    propertyName = "BatchSize";
    propertyValue = params.getProperty("batchsize", "0").toString();
    description = "Specifies the maximum number of rows included in each batch submitted during batch operations. To submit the entire batch as a single request, set BatchSize to 0 .";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "ConnectionLifeTime";
    // ConnectionLifeTime defaults to "0"; the value is passed on as text.
    propertyValue = params.getProperty("connectionlifetime", "0").toString();
    description = "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // ConnectOnOpen defaults to "false" and, like the other boolean-like rows, has null choices.
    propertyName = "ConnectOnOpen";
    propertyValue = params.getProperty("connectonopen", "false").toString();
    description = "Specifies whether the provider establishes a connection to Neo4j immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // DetachDelete defaults to "false"; the description ties it to DELETE queries.
    propertyName = "DetachDelete";
    propertyValue = params.getProperty("detachdelete", "false").toString();
    description = "A boolean value that controls whether the provider uses DETACH DELETE automatically when executing a DELETE query.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "MaxRows";
    // MaxRows defaults to "-1", reported as given.
    propertyValue = params.getProperty("maxrows", "-1").toString();
    description = "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // NodeFilter and the three relationship filters that follow default to empty text and carry no
    // choices.
    propertyName = "NodeFilter";
    propertyValue = params.getProperty("nodefilter", "").toString();
    description = "A Cypher node label matching expression. The provider exposes all node labels from the matched nodes as views.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // Other is a free-form optional property with an empty default.
    propertyName = "Other";
    propertyValue = params.getProperty("other", "").toString();
    description = "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // The displayed name is "Pagesize", while the lookup key is "pagesize"; the default is "5000".
    propertyName = "Pagesize";
    propertyValue = params.getProperty("pagesize", "5000").toString();
    description = "Specifies the maximum number of records per page the provider returns when requesting data from Neo4j.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // The four pool rows read their params under lowercase keys, with defaults "60", "100", "1"
    // and "60".
    propertyName = "PoolIdleTimeout";
    propertyValue = params.getProperty("poolidletimeout", "60").toString();
    description = "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "PoolMaxSize";
    propertyValue = params.getProperty("poolmaxsize", "100").toString();
    description = "Specifies the maximum number of connections allowed in the connection pool.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "PoolMinSize";
    propertyValue = params.getProperty("poolminsize", "1").toString();
    description = "Specifies the minimum number of connections to be maintained in the connection pool at all times.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "PoolWaitTime";
    propertyValue = params.getProperty("poolwaittime", "60").toString();
    description = "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // PseudoColumns takes a "TableName=ColumnName;..." string as its value, and nothing here
    // checks its format.
    propertyName = "PseudoColumns";
    propertyValue = params.getProperty("pseudocolumns", "").toString();
    description = "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // QueryPassthrough defaults to "false".
    propertyName = "QueryPassthrough";
    propertyValue = params.getProperty("querypassthrough", "false").toString();
    description = "This option passes the query to the Neo4j server as is.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // The displayed name is "Readonly", while its lookup key is "readonly".
    propertyName = "Readonly";
    propertyValue = params.getProperty("readonly", "false").toString();
    description = "Toggles read-only access to Neo4j from the provider.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "RelationshipDestinationFilter";
    propertyValue = params.getProperty("relationshipdestinationfilter", "").toString();
    description = "The type(s) of labels that must be present on the destination nodes of single-hop relationships that the provider will expose as views.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "RelationshipSourceFilter";
    propertyValue = params.getProperty("relationshipsourcefilter", "").toString();
    description = "The node labels that must be present on the source nodes of single-hop relationships, which the provider will expose as views.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "RelationshipTypeFilter";
    propertyValue = params.getProperty("relationshiptypefilter", "").toString();
    description = "The relationship type(s) of single-hop relationships that the driver will expose as views.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // RowScanDepth defaults to "100".
    propertyName = "RowScanDepth";
    propertyValue = params.getProperty("rowscandepth", "100").toString();
    description = "The maximum number of rows to scan to look for the columns available in a table.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "RTK";
    // Unlike connect, this reads RTK only from the URL or params; the static runtimeKey is not
    // consulted here.
    propertyValue = params.getProperty("rtk", "").toString();
    description = "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "Timeout";
    // Timeout defaults to "60", as text.
    propertyValue = params.getProperty("timeout", "60").toString();
    description = "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "UseConnectionPooling";
    // UseConnectionPooling defaults to "False"; the pool rows above describe settings that depend
    // on it.
    propertyValue = params.getProperty("useconnectionpooling", "False").toString();
    description = "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    propertyName = "UserDefinedViews";
    // UserDefinedViews is the last fixed row; the conversion loop below keeps the order in which
    // rows were appended.
    propertyValue = params.getProperty("userdefinedviews", "").toString();
    description = "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
    choicesString = "";
    choices = choicesString.split(",");
    isRequired = false;
    tempPropertyName = propertyName.toLowerCase();
    if (modifiedArgsKVL.containsKey(tempPropertyName)) {
      tempProperty = (ConnectionProperty) modifiedArgsKVL.get(tempPropertyName);
      tempProperty.description = description;
      tempProperty.name = propertyName;
      tempProperty.required = isRequired;
      tempProperty.choices = choices.length == 1 ? null : choices;
    } else {
      tempProperty = new ConnectionProperty(propertyName, propertyValue, isRequired, description, choices.length == 1 ? null : choices);
    }

    propertyInfoArray.add(tempProperty);
    // Converts each ConnectionProperty into a DriverPropertyInfo in list order, so the result
    // order matches the sequence written above.
    List paramDescriptions = new ArrayList();

    for(int i = 0; i < propertyInfoArray.size(); ++i) {
      ConnectionProperty currentProp = (ConnectionProperty)propertyInfoArray.get(i);
      String currentName = currentProp.name;
      // User and Password are reported with a trailing space in their names
      if (currentName.equalsIgnoreCase("user")) {
        // Only the name passed to createPropertyInfo is changed; the ConnectionProperty keeps its
        // own name.
        currentName = currentName + " ";
      } else if (currentName.equalsIgnoreCase("password")) {
        currentName = currentName + " ";
      }

      paramDescriptions.add(this.createPropertyInfo(currentName, currentProp.value, currentProp.required, currentProp.description, currentProp.choices));
    }

    // A zero-length array argument makes toArray allocate a new array of the right size and type.
    return (DriverPropertyInfo[])paramDescriptions.toArray(new DriverPropertyInfo[0]);
  }

  // Builds one descriptor per definition row, reading column 0 as the name, 3 as the value, 4 as
  // the choices, 5 as the description and 6 as the required flag. Iterating with next() moves the
  // definitions cursor to the end.
  private DriverPropertyInfo[] getPropertyInfoFromDefinitions(PropertyDefinitions propertyDefinitions) {
    List paramDescriptions = new ArrayList();

    while(propertyDefinitions.next()) {
      String choicesString = propertyDefinitions.getValue(4);
      String[] choices = null;
      // Choices are split only when a comma is present: "A,B" gives two choices, while "A" or ""
      // gives null.
      if (choicesString.indexOf(",") > -1) {
        choices = choicesString.split(",");
      }

      // A row is marked required only when column 6 equals "true", ignoring case; any other text
      // gives false.
      paramDescriptions.add(this.createPropertyInfo(propertyDefinitions.getValue(0), propertyDefinitions.getValue(3), propertyDefinitions.getValue(6).equalsIgnoreCase("true"), propertyDefinitions.getValue(5), choices));
    }

    return (DriverPropertyInfo[])paramDescriptions.toArray(new DriverPropertyInfo[paramDescriptions.size()]);
  }

  // Fills one entry of the config table from the normalised caller properties, with a fixed order
  // of cases. The CustomizedLog name is copied unchanged, only when present and never defaulted.
  // InputStream values stay streams, and other present values become strings. An absent name gets
  // argDefault when one is given. Example: lowerName "timeout" absent with default "60" stores
  // "60".
  private static void addProperty(Hashtable connectionArgumentsKVL, String argName, Properties connectionArguments, String lowerName, String argDefault) {
    Object currentValue = connectionArguments.get(lowerName);
    // The CustomizedLog branch keeps the raw object and ignores argDefault, so an absent value
    // leaves the key out of the table.
    if (ConfigUtils.matchesName("CustomizedLog", lowerName)) {
      if (connectionArguments.containsKey(lowerName)) {
        connectionArgumentsKVL.put(lowerName, currentValue);
      }
    } else if (currentValue instanceof InputStream) {
      connectionArgumentsKVL.put(lowerName, currentValue);
    } else if (connectionArguments.containsKey(lowerName)) {
      // Any other present value is stringified, so every non-stream entry in the table holds a
      // String.
      connectionArgumentsKVL.put(lowerName, currentValue.toString());
    } else if (argDefault != null) {
      connectionArgumentsKVL.put(lowerName, argDefault);
    }

  }

  // Used in product mode to copy each caller value straight into the config table; streams are
  // kept as they are and everything else becomes a String, so value must be non-null.
  private static void putPropertyValue(Hashtable connectionArgumentsKVL, String name, Object value) {
    if (value instanceof InputStream) {
      connectionArgumentsKVL.put(name, value);
    } else {
      connectionArgumentsKVL.put(name, value.toString());
    }

  }

  // The value passed to the DriverPropertyInfo constructor is null and is set on the next line, so
  // both steps give the same result.
  private DriverPropertyInfo createPropertyInfo(String name, String value, boolean required, String description, String[] choices) {
    DriverPropertyInfo result = new DriverPropertyInfo(name, null);
    result.value = value;
    result.required = required;
    result.description = description;
    result.choices = choices;
    return result;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  // A non-static inner class with public mutable fields; getPropertyInfo creates entries from URL
  // values and then overwrites their name, description, required flag and choices in place.
  class ConnectionProperty {
    public String name;
    public String value;
    public boolean required;
    public String description;
    public String[] choices;

    public ConnectionProperty(String name, String value, boolean required, String description, String[] choices) {
      this.name = name;
      this.value = value;
      this.required = required;
      this.description = description;
      this.choices = choices;
    }
  }
}
