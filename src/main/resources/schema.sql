CREATE TABLE IF NOT EXISTS in_latitude_and_longitude (
    id BIGINT PRIMARY KEY AUTO_INCREMENT,
    name VARCHAR(64),
    longitude DECIMAL(10, 6),
    latitude DECIMAL(10, 6)
);

CREATE TABLE IF NOT EXISTS in_ali_isv (
    id BIGINT PRIMARY KEY AUTO_INCREMENT,
    appid VARCHAR(32),
    ali_key TEXT,
    public_key TEXT
);

CREATE TABLE IF NOT EXISTS in_merchant (
    id BIGINT PRIMARY KEY AUTO_INCREMENT,
    app_auth_token VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS in_ali_pay_merchant (
    id BIGINT PRIMARY KEY AUTO_INCREMENT,
    merchant_id BIGINT,
    ali_isv_id BIGINT
);
