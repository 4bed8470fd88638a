// Stand-in for the emulator (not the emulator): a HikariCP pool over MariaDB.
package com.eu.habbo.database;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.util.Properties;
import javax.sql.DataSource;

public class Database {
    private final HikariDataSource dataSource;

    public Database(Properties props) {
        HikariConfig config = new HikariConfig();
        config.setPoolName("standin");
        config.setDriverClassName("org.mariadb.jdbc.Driver");
        config.setJdbcUrl("jdbc:mariadb://" + props.getProperty("db.hostname", "localhost") + ":"
                + props.getProperty("db.port", "3306") + "/" + props.getProperty("db.database", ""));
        config.setUsername(props.getProperty("db.username", ""));
        config.setPassword(props.getProperty("db.password", ""));
        // The pool size is fixed at eight here, where the emulator takes it from its
        // configuration.
        config.setMaximumPoolSize(8);
        this.dataSource = new HikariDataSource(config);
    }

    public DataSource getDataSource() {
        return this.dataSource;
    }
}
