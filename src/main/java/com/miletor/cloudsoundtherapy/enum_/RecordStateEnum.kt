package com.miletor.cloudsoundtherapy.enum_

enum class RecordStateEnum{
    NONE, //recording is not started
    RECORDED //recording finished
}
