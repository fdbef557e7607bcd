package com.renbevia.network.network.swarm.model.authentication.logout;

/**
 * The empty params of a logout: written as {}.
 */
public class Logout {
}
