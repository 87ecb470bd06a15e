package com.cloud.tmc.vuid.data

/**
 * The gateway's own answer type, named by GsonTypes.gatewayBeanType.
 */
class GatwayBean
